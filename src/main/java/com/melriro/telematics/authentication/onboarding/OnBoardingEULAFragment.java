/*
 * Shows the EULA, privacy policy or terms-and-conditions text during onboarding and turns the
 * user's agree or cancel tap into the next onboarding step. onCreateView registers a
 * login-finished receiver and calls loadEULAtext. loadEULAtext reads the fragment arguments, picks
 * one text source and delivers it to onBodyLoaded, either directly from a resource string or
 * through a network task that is given this fragment as its OnHtmlBodyListener. onClick then does
 * one of three things: it starts a self-activation task, reports agreement straight to the
 * OnBoardingAgreementListener, or runs AcceptTCTask to send the choice to the server before
 * notifying that listener. The containing activity must implement OnBoardingInterface.
 */
package com.melriro.telematics.authentication.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.OnBoardingInterface;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.LogonActivity;
import com.melriro.telematics.authentication.onboarding.activation.SelfActivationTaskFactory;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.users.ActivationRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.eula.BaseEulaFragment;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.ErrorMessages;
import com.melriro.telematics.utils.FragmentUtils;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.telematics.utils.TelematicsStatusReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class OnBoardingEULAFragment extends BaseEulaFragment implements
        View.OnClickListener,
        TelematicsStatusReceiver.OnConnectionChangedListener, OnHtmlBodyListener  {

    /**
     * Used both as this class's log tag and, in OnBoardingFragmentManager, as the fragment and
     * back-stack tag.
     */
    public static final String TAG = "OnBoardingEULAFragment";

    /**
     * Argument keys. loadEULAtext reads them on every call, so OnBoardingFragmentManager can edit
     * the bundle and reload the text without recreating the fragment.
     */
    public static final String EXTRA_ACTIVATION_STEPS =
            "com.melriro.telematics.authentication.onboarding.EXTRA_ACTIVATION_STEPS";
    public static final String EXTRA_USER_ID =
            "com.melriro.telematics.authentication.onboarding.EXTRA_USER_ID";
    public static final String EXTRA_IS_POLICY_OWNER =
            "com.melriro.telematics.authentication.onboarding.EXTRA_IS_POLICY_OWNER";
    public static final String EXTRA_ACCOUNT_ACTIOVATION_INFO =
            "com.melriro.telematics.authentication.onboarding.EXTRA_ACCOUNT_ACTIOVATION_INFO";
    public static final String EXTRA_SHOW_TEXT_ONLY = "extra:c.i.t.show_text_only";
    public static final String EXTRA_ANALYTICS_INFO = "com.melriro.telematics.analytics";
    public static final String EXTRA_LABS_INFO = "com.melriro.telematics.labs.info";

    /**
     * onAgree's isComplete is false when agreement is passed on without a server call (the
     * two-screen EULA flow), and true only after AcceptTCTask has succeeded.
     */
    @Deprecated
    public interface OnBoardingAgreementListener {
        void onAgree(Context context, boolean isComplete);
        void onCancel(Context context);
    }

    /**
     * When true, loadEULAtext shows the privacy policy instead of the EULA, and onClick sends
     * acceptance to the server even when two EULA screens are supported.
     */
    private boolean activationSteps;
    private boolean isPolicyOwner;
    OnBoardingInterface onBoardingInterface;
    private NetworkOperationListener networkOperationListener;
    /**
     * Read from resources in onCreateView before loadEULAtext runs, so it is set by the time
     * onClick checks it.
     */
    private boolean support2EulaScreens;
    /**
     * If this is non-null and the self-activation UI is enabled, the terms-and-conditions path is
     * chosen in both loadEULAtext and onClick. It is also sent with AcceptTCTask's request.
     */
    private AccountActivationInfo accountActivationInfo;
    /**
     * While this is null, onClick ignores every button press; the About screens never set it.
     */
    private OnBoardingAgreementListener agreementListener;
    /**
     * Assigned by OnBoardingFragmentManager and handed to the self-activation task when the user
     * agrees.
     */
    public OnBoardingListener mOnboardingListener;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it is only live while the
     * view exists.
     */
    private TelematicsStatusReceiver receiverLogin;

    public OnBoardingAgreementListener getAgreementListener() {
        return agreementListener;
    }

    /**
     * Picks exactly one source: terms and conditions for self-activation, the privacy policy on
     * activation steps, or the user's EULA otherwise. If there are no arguments, the fields keep
     * the values from an earlier call.
     */
    public void loadEULAtext() {
        Bundle args = getArguments();
        if (args != null) {
            activationSteps = args.getBoolean(EXTRA_ACTIVATION_STEPS, false);
            isPolicyOwner = args.getBoolean(EXTRA_IS_POLICY_OWNER, false);
            accountActivationInfo = args.getParcelable(EXTRA_ACCOUNT_ACTIOVATION_INFO);
            mShowTextOnly = args.getBoolean(EXTRA_SHOW_TEXT_ONLY, false);
            showAnalyticsEula = args.getBoolean(EXTRA_ANALYTICS_INFO, false);
            showLabsEula = args.getBoolean(EXTRA_LABS_INFO, false);
        }

        // Paired with loadingProgress(true) in onBodyLoaded, which closes this state once a body
        // arrives.
        loadingProgress(false);

        if (accountActivationInfo != null &&
                AppConfig.getInstance(getContext()).isSelfActivationUIEnabled()) {
            String url = NetworkingHelper.getNonWTWEULAUrl(getActivity());
            new GetTermsAndConditionsTask(getContext(), this).execute(url);
        } else if(activationSteps) {

            mAgree.setText(getString(R.string.agree_data_privacy));

            // A configured custom text is passed straight to onBodyLoaded with no network call. If
            // the resource string is empty, the code falls through to the download.
            if(getContext() != null && AppConfig.getInstance(getContext()).showCustomPrivacyOnActivation() &&
                    !getString(R.string.custom_url_privacy_policy).isEmpty()) {
                onBodyLoaded(getString(R.string.custom_url_privacy_policy));
                return;
            }

            String url = NetworkingHelper.getPrivatePolicyUrl(getActivity());

            new GetTermsAndConditionsTask(getContext(), this).execute(url);

        } else {
            mAgree.setText(getString(R.string.agree));

            if(getContext() !=null && AppConfig.getInstance(getContext()).showCustomPrivacyOnActivation() &&
                    !getString(R.string.custom_url_eula).isEmpty()) {
                onBodyLoaded(getString(R.string.custom_url_eula));
                return;
            }

            String url;
            // A user id in the arguments wins. Otherwise the stored session's id is used, for
            // example when an About screen was opened without a user id.
            String userId = args != null ? args.getString(EXTRA_USER_ID) : null;

            if (userId == null) {
                userId = Session.getUserId(getActivity());
            }

            url = NetworkingHelper.getEULAUrl(getActivity(), userId);
            new GetEULATask(getContext(), this).execute(url);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        //noinspection deprecation
        super.onAttach(activity);

        // Failing at attach time means onCreateView can call onSetToolbar through the cast field
        // without checking the type again.
        if (!(activity instanceof OnBoardingInterface)) {
            throw new IllegalArgumentException("Containing activity must implement " +
                    "OnBoardingInterface");
        }

        this.onBoardingInterface = (OnBoardingInterface) activity;
        this.networkOperationListener =
                new FragmentUtils(this).getListenerForClass(NetworkOperationListener.class);
    }


    public void setAgreementListener(OnBoardingAgreementListener agreementListener) {
        this.agreementListener = agreementListener;
    }

    /**
     * Returns early when the fragment is detached, because getString needs a context. A null body
     * still reaches the base class after the network-error toast is shown.
     */
    @Override
    public void onBodyLoaded(String body) {

        Context context = getContext();
        if(context == null) {
            return;
        }

        if(body == null) {
            Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_LONG).show();
        }

        super.onBodyLoaded(body);
        loadingProgress(true);
        updateScrollInfoVisibility();
    }

    private void updateScrollInfoVisibility() {
        // Text-only mode, which the About screens set, hides the scroll hint.
        if(!mShowTextOnly) {
            scrollInfoView.setVisibility(View.VISIBLE);
        } else {
            scrollInfoView.setVisibility(View.GONE);
        }
    }


    /**
     * The agree path mirrors the branch chosen in loadEULAtext, so both methods must agree on the
     * same conditions.
     */
    @Override
    public void onClick(View v) {

        if (agreementListener != null) {

            if (v.getId() == R.id.welcome_btn_agree) {

                // Disabled first so that repeated taps cannot start a second request.
                v.setEnabled(false);
                scrolledWebView.scrollTo(0, 0);

                if (accountActivationInfo != null &&
                        AppConfig.getInstance(getContext()).isSelfActivationUIEnabled()) {
                    accountActivationInfo.setAcceptedTermsAndConditions(true);
                    Context context = getContext();
                    if(context != null) {
                        accountActivationInfo.setPhoneIdentifier(ImsSmartphoneManager.getDeviceId(context));
                    }
                    new SelfActivationTaskFactory()
                            .getTask(accountActivationInfo, getActivity(), this.mOnboardingListener).execute();

                } else if (!activationSteps && support2EulaScreens) {
                    agreementListener.onAgree(getActivity(), false);

                } else {
                    mAgree.setEnabled(false);
                    // The button is re-enabled only if the request fails, by AcceptTCTask, or by
                    // onLoginFinished.
                    new AcceptTCTask(true).execute(getActivity());
                }

            } else {

                // Any other clicked view counts as cancel. The logon screen is started before the
                // decline is reported.
                startActivity(new Intent(getActivity(), LogonActivity.class));

                // With self-activation enabled, the decline is not sent to the server. Otherwise
                // AcceptTCTask(false) reports it and calls onCancel only if the request succeeds.
                if(AppConfig.getInstance(getContext()).isSelfActivationUIEnabled() &&
                        agreementListener != null) {
                    agreementListener.onCancel(getContext());
                } else {
                    new AcceptTCTask(false).execute(getActivity());
                }
            }
        }
    }

    /**
     * Connectivity changes have no effect on this screen.
     */
    @Override
    public void onConnectionChanged(boolean available) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        support2EulaScreens = getResources().getBoolean(R.bool.support_2_eula_screens);

        if (onBoardingInterface != null) {
            onBoardingInterface.onSetToolbar(" ", true);
        }

        // LocalBroadcastManager delivers only in-process broadcasts carrying this action.
        receiverLogin = new TelematicsStatusReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOGIN_FINISHED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverLogin, intentFilter);

        // Runs on every view creation, so returning from the back stack reloads the text using the
        // current arguments.
        loadEULAtext();

        return view;
    }

    @Override
    public void onDestroyView() {
        if (receiverLogin != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverLogin);
            // Cleared so that a second onDestroyView does not try to unregister the receiver
            // again.
            receiverLogin = null;
        }
        super.onDestroyView();
    }

    /**
     * Undoes the disabling done by onClick and AcceptTCTask, and makes both buttons visible.
     */
    @Override
    public void onLoginFinished() {

        if(mAgree != null) {
            mAgree.setEnabled(true);
        }

        Log.d(TAG, "onLoginFinished");

        mAgree.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.VISIBLE);

    }

    /**
     * Sends the accept or decline choice to the server in doInBackground. Any failure is returned
     * as the result instead of being thrown, so onPostExecute can react to it.
     */
    protected class AcceptTCTask extends CoroutineAsync<Context, Void, NetworkException> {

        boolean accept;

        @Override
        public void onPreExecute() {
            loadingProgress(false);
        }

        @Override
        public NetworkException doInBackground(Context params[]) {

            ActivationRequest request = new ActivationRequest.Builder()
                    .setAction(0)
                    .build(params[0]);
            try {
                request.acceptTermsAndConditions(params[0], accountActivationInfo, isPolicyOwner, accept);
                return null;
            }
            catch (NetworkException e) {
                e.printStackTrace();
                return e;
            }
        }

        @Override
        public void onPostExecute(NetworkException exception) {

            loadingProgress(true);

            // On success, accept leads to onAgree with isComplete true, and decline leads to
            // onCancel.
            if (exception == null) {

                if(accept) {
                    agreementListener.onAgree(OnBoardingEULAFragment.this.getActivity(),true);
                } else {
                    agreementListener.onCancel(OnBoardingEULAFragment.this.getActivity());
                }

            } else {
                if (mAgree != null) {
                    mAgree.setEnabled(true);
                }
                try {
                    Log.e(TAG,"Error sending request to server " + exception.getErrorCode() +
                            " " + exception.getErrorMessage());

                    // RESOURCE_NOT_FOUND gets a fixed message. Other errors are expected to carry
                    // a JSON body whose errorMessage field is shown as HTML; for example,
                    // {"errorMessage":"<b>Blocked</b>"} shows Blocked in bold. A body that is not
                    // JSON, or has no errorMessage field, throws JSONException and ends in the
                    // generic banner.
                    if (exception.getErrorCode() == NetworkException.ErrorCode.RESOURCE_NOT_FOUND) {
                        ErrorMessages.showBannerView(rootView,
                                getActivity().getString(R.string.error_account_not_created),
                                true);
                    } else {
                        JSONObject obj = new JSONObject(exception.getErrorMessage());
                        String message = obj.getString("errorMessage");
                        ErrorMessages.showBannerViewHtmlFormat(rootView, message, true);
                    }
                } catch (JSONException e) {
                    Log.e(TAG,"unintelligible server response", e);
                    if (rootView != null && getActivity() != null) {
                        ErrorMessages.showBannerView(rootView, getActivity()
                                        .getString(R.string.error_occurred),
                                true);
                    }
                }
            }

        }

        public AcceptTCTask(boolean accept){
            this.accept = accept;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "onViewCreated");

        View rootView = view.findViewById(R.id.rootView);
        // Keeps the root view above the navigation bar by setting its bottom margin to the bar's
        // inset; for example, a 48 px bar gives a 48 px margin. The insets are returned unconsumed
        // so child views still receive them. Layouts without margin params are left unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets barsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            int bottomInset = barsInsets.bottom;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.bottomMargin = bottomInset;
                v.setLayoutParams(mlp);
            }
            return insets;
        });

    }
}
