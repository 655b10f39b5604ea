/*
 * Drives a login screen: a click on the login button or the keyboard's Done action runs logon,
 * which locks the button and home navigation, notifies the network listener and starts a
 * LoginWithTicketTask built by newLoginTask. The task reports back through an
 * InitiateUbiLogonListener proxy to onLoginResult, which unlocks the interface and then either
 * hands the error code to the onboarding listener or shows a message from getErrorText in the
 * InfoView. Listeners are resolved in onAttach, and the status receiver is created in onCreate and
 * registered only between onResume and onPause. The pending task is kept in loginTask so
 * cancelNetworkOperation can stop it.
 */
package com.melriro.telematics.authentication.onboarding;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melriro.telematics.FeatureToggle;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.R;
import com.melriro.telematics.TelematicsApplication;
import com.melriro.telematics.authentication.InitiateUbiLogonListener;
import com.melriro.telematics.authentication.LoginHelper;
import com.melriro.telematics.authentication.LoginResultListener;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.authentication.LogonFragment;
import com.melriro.telematics.authentication.NetworkOperationControls;
import com.melriro.telematics.authentication.OnLoginLifecycleListener;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.telematics.preferences.FireStoreProvider;
import com.melriro.telematics.utils.ErrorMessages;
import com.melriro.telematics.utils.FragmentUtils;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.telematics.utils.TelematicsStatusReceiver;
import com.melriro.telematics.view.utilities.ViewUtils;
import com.melriro.telematics.views.ValidatingFragment;
import com.melriro.utility.log.Log;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class BaseLoginFragment extends ValidatingFragment
        implements TextView.OnEditorActionListener, TelematicsStatusReceiver.OnConnectionChangedListener,
        NetworkOperationControls {

    public static final String TAG = LogonFragment.class.getSimpleName();
    public static final String EXTRA_AUTOFILL_CREDENTIALS = "" + "c.i.t.lf" + ".autofillcredentials";
    protected View view;
    protected InfoView infoView;
    protected View mForgotPassword;
    protected Button mLogin;
    /**
     * Created once in onCreate with this fragment as its connection listener; it is registered in
     * onResume and unregistered in onPause.
     */
    protected TelematicsStatusReceiver mTelematicsStatusReceiver;
    /**
     * Assigned in onAttach or by the public setter and passed into the proxy listener by
     * newLoginTask.
     */
    protected OnLoginLifecycleListener mListener;
    protected NetworkOperationListener mNetworkListener;
    /**
     * Set through setOnNextListener; while null, forgot-password clicks and finished logins are
     * not forwarded anywhere.
     */
    private OnBoardingListener onBoardingListener;
    /**
     * Holds the task started by the latest logon, or null after cancellation;
     * cancelNetworkOperation uses it to tell whether anything is pending.
     */
    private LoginWithTicketTask loginTask;
    /**
     * Resolved through Koin only on the first getValue, which happens in getErrorText for the
     * maintenance case.
     */
    private final Lazy<FireStoreProvider> fireStoreProvider = KoinJavaComponent.inject(FireStoreProvider.class);

    /**
     * Locks the login button and home navigation while a request runs; enableInterface reverses
     * both.
     */
    private void disableInterface() {
        mLogin.setEnabled(false);
        setDisplayHomeButton(false);
    }

    private void onForgotPasswordClicked(View holder) {
        if (onBoardingListener != null) {
            onBoardingListener.openPage(OnBoardingListener.OnBoardingPageType.FORGOT_PASSWORD,
                    getForgotScreenArguments());
        }
    }

    private void onLoginClicked(View holder) {
        // A disabled button leads to the error display instead of a logon attempt.
        if (mLogin.isEnabled()) {
            logon();
        } else {
            displayOrHideError(true);
        }
    }

    private void onLoginResult(LoginWithTicketTask task, NetworkException.ErrorCode errorCode) {
        // The result can arrive after the fragment is detached; returning early avoids touching
        // the activity or resources with no host.
        if (!isAdded()) {
            return;
        }
        // Unlocked before branching so the user can act again after an error as well as after
        // success.
        enableInterface();
        // The branch reads LoginHelper's stored last result, not the errorCode argument; NA and
        // EULA_NOT_ACCEPTED both count as a completed login, and the argument is what gets
        // forwarded to the onboarding listener.
        if (LoginHelper.getLastLoginResult() == NetworkException.ErrorCode.NA ||
                LoginHelper.getLastLoginResult() == NetworkException.ErrorCode.EULA_NOT_ACCEPTED) {
            if (onBoardingListener != null) {
                // Remote config is initialised only when the host application is a
                // TelematicsApplication, with the feature toggle deciding the flag passed in.
                if (getActivity() != null && getActivity().getApplication() != null
                        && getActivity().getApplication() instanceof TelematicsApplication) {
                    ((TelematicsApplication) getActivity().getApplication())
                            .initFirebaseRemoteConfig(FeatureToggle.ID_1543_FIREBASE_REMOTE_CONFIG.isEnabled());
                }
                onBoardingListener.onLoginFinished(errorCode);
            }
        } else {
            Log.d(TAG, "Error: " + LoginHelper.getLastLoginResult());
            getString(R.string.account_error);
            String errorText;
            // Any other result, for example BAD_CREDENTIALS, is turned into a message by
            // getErrorText and shown in the InfoView.
            errorText = getErrorText();
            showErrorText(errorText);
        }
    }

    private void showErrorText(String errorText) {
        // Without an InfoView the message is not shown at all.
        if (infoView != null) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(errorText);
        }
    }

    @Override
    public void cancelNetworkOperation() {
        // Acts only when a task is pending; clearing the field makes a second call a no-op.
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;

            enableInterface();
        }
    }

    protected void enableInterface() {
        mLogin.setEnabled(true);
        setDisplayHomeButton(true);
    }

    protected String getErrorText() {
        NetworkException.ErrorCode lastLoginResult;
        String errorText;
        lastLoginResult = LoginHelper.getLastLoginResult();
        // Example: SOCKET_TIME_OUT_EXCEPTION and NO_INTERNET_CONNECTION both map to
        // no_connection_to_server, while a code not listed here, such as NA, falls through to
        // generic_error.
        switch (lastLoginResult) {
            case SERVER_MAINTENANCE_IN_PROGRESS:
                // The maintenance text comes from FireStoreProvider instead of the local string
                // resources.
                errorText = fireStoreProvider.getValue().getString(R.string.server_maintenance_in_progress_login, false);
                getString(R.string.str_network_error);
                break;
            case ACCOUNT_EXPIRED:
                errorText = getString(R.string.inactive_account_error);
                break;
            case NO_INTERNET_CONNECTION:
                errorText = getString(R.string.no_connection_to_server);
                getString(R.string.str_network_error);
                break;
            case SOCKET_TIME_OUT_EXCEPTION:
                errorText = getString(R.string.no_connection_to_server);
                getString(R.string.str_network_error);
                break;
            case BAD_CREDENTIALS:
                errorText = getString(R.string.common_login_error);
                break;
            default:
                errorText = getString(R.string.generic_error);
                break;
        }
        return errorText;
    }

    public Bundle getForgotScreenArguments() {
        // Returns null here, so the forgot-password page opens without arguments unless a subclass
        // overrides this.
        return null;
    }

    protected void initControllers() {
        // Views still null when this runs get no listener, so it must be called after
        // mForgotPassword and mLogin are assigned.
        if (mForgotPassword != null) {
            mForgotPassword.setOnClickListener(v -> onForgotPasswordClicked(v));
        }
        if (mLogin != null) {
            mLogin.setOnClickListener(v -> onLoginClicked(v));
        }
    }

    protected void logon() {
        disableInterface();

        // Notify the network operation listener
        if (mNetworkListener != null) {
            mNetworkListener.onNetworkOperationStarted(this);
        }

        ViewUtils.hideSoftKeyboard(getActivity());
        // The task is stored before the auth check so cancelNetworkOperation can find it even when
        // it is never executed.
        loginTask = newLoginTask();
        // When the request manager reports an auth call already made, the new task is not
        // executed; disableInterface has already run at this point.
        if (TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
            return;
        }
        // Credentials are attached right before execution.
        loginTask.setCredentials(getCredentials()).execute();
    }

    public LoginWithTicketTask newLoginTask() {
        // Results are routed back to onLoginResult, which checks isAdded before using the
        // fragment.
        final LoginResultListener listener = (logonTask, loginResult) ->
                onLoginResult(logonTask, loginResult);
        // The proxy also carries the lifecycle and network listeners, so those should be set,
        // normally in onAttach, before this is called.
        InitiateUbiLogonListener proxyListener = new InitiateUbiLogonListener(this, listener)
                .setLoginLifecycleListener(mListener)
                .setNetworkOperationListener(mNetworkListener);

        return new LoginWithTicketTask(getActivity(), proxyListener);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Listeners are looked up through FragmentUtils for this fragment and can be replaced
        // later through the public setters.
        final FragmentUtils fu = new FragmentUtils(this);
        setLoginLifecycleListener(fu.getListenerForClass(OnLoginLifecycleListener.class));
        setNetworkOperationListener(fu.getListenerForClass(NetworkOperationListener.class));
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // The connectivity view is refreshed the same way for either value of connected, and only
        // while an activity is attached.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ErrorMessages.showNoConnectivityView(activity, getView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is built here, before onResume runs, so it is ready to be registered there.
        super.onCreate(savedInstanceState);
        // Initialize the receiver
        mTelematicsStatusReceiver = new TelematicsStatusReceiver(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Logon
        if (mLogin.isEnabled()) {
            // Only the Done action triggers a logon and consumes the event; other actions return
            // false so default editor handling continues.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Hide keyboard
                ViewUtils.hideSoftKeyboard(getActivity());

                // Logon
                logon();

                return true;
            }
        } else {
            // With the button disabled, any editor action requests the error display and is not
            // consumed.
            displayOrHideError(true);
        }

        return false;
    }

    /**
     * Left empty; completion is handled in onLoginResult through the onboarding listener.
     */
    @Override
    public void onLoginFinished() {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister receiver
        if (mTelematicsStatusReceiver != null) {
            // Pairs with the registration in onResume, so broadcasts are received only while the
            // fragment is resumed.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTelematicsStatusReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register receiver
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is listened for on the local broadcast manager.
        intentFilter.addAction("ACTION_LOGIN_FINISHED");

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(mTelematicsStatusReceiver, intentFilter);
            // The connectivity view is also refreshed on resume rather than only when a change is
            // reported.
            ErrorMessages.showNoConnectivityView(activity, getView());
        }
    }

    protected void setDisplayHomeButton(boolean enable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Outside an OnBoardActivity the home-button change is skipped.
            if (activity instanceof OnBoardActivity) {
                ((OnBoardActivity) activity).setActionBarDisplayHome(enable);
            }
        }
    }

    public void setLoginLifecycleListener(OnLoginLifecycleListener listener) {
        mListener = listener;
    }

    public void setNetworkOperationListener(NetworkOperationListener listener) {
        mNetworkListener = listener;
    }

    public void setOnNextListener(OnBoardingListener onBoardingListener) {
        this.onBoardingListener = onBoardingListener;
    }
}
