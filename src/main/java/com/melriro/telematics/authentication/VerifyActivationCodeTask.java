/*
 * Checks an activation code with the server in the background, then either hands the result to the
 * onboarding flow or turns the failure into a user message. doInBackground records the trial flag,
 * sends an ActivationRequest with action 0 and keeps the code returned by
 * verifyAccountActivationInfo. On success, onPostExecute forwards the info, trial flag and code;
 * on failure, it classifies the NetworkException. All state is static, written by the constructor
 * and doInBackground. The nested ActivationExpiredDialog reads it through the package-level
 * getters, so its request-new-code button starts a ResendActivationCodeTask with whatever the
 * latest task left behind.
 */
package com.melriro.telematics.authentication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.OnBoardingListener;
import com.melriro.telematics.authentication.onboarding.OnboardingErrorListener;
import com.melriro.telematics.authentication.onboarding.OnboardingLoadingListener;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.users.ActivationRequest;
import com.melriro.telematics.utils.NetworkException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivationCodeTask extends CoroutineAsync<Boolean, Void, NetworkException> {
    private static AccountActivationInfo accountActivationInfo;
    /**
     * Null by default; onPostExecute checks it before calling.
     */
    private static NetworkOperationListener networkOperationListener = null;
    private static OnBoardingListener onBoardingListener;
    private static String TAG = "VerifyActivationCodeTask";
    private static Fragment fragment;
    private static OnboardingLoadingListener onboardingLoadingListener;
    private static OnboardingErrorListener onboardingErrorListener;
    /**
     * Together with a resource flag, this chooses between the expiry dialog and an inline expiry
     * message.
     */
    private static boolean showExpiredAlert;
    /**
     * Set in doInBackground rather than the constructor, so getTrial reflects the last task that
     * ran.
     */
    private static boolean trial;
    /**
     * The code returned by the verify call; it keeps the previous run's value if a later call
     * fails.
     */
    private static String activationCode;

    @Override
    public NetworkException doInBackground(Boolean... params) {
        try {
            // The first parameter is required; it is stored statically for the success callback
            // and for a later resend from the dialog.
            trial = params[0];
            ActivationRequest requestActivationRequest =
                    new ActivationRequest.Builder()
                            .setAction(0)
                            .build(fragment.getActivity());

            // On success, the code from the server is kept statically for onPostExecute.
            activationCode = requestActivationRequest.verifyAccountActivationInfo(fragment.getActivity(), accountActivationInfo, trial);
            return null;
        } catch (NetworkException e) {
            return e;
        }
    }

    @Override
    public void onPostExecute(final NetworkException result) {
        if (networkOperationListener != null) {
            networkOperationListener.onNetworkOperationFinished(this);
        }
        // Loading is hidden on every outcome, before any branching.
        onboardingLoadingListener.hideLoading();

        if (result == null) {
            // The success path does not touch the fragment; it passes the info, trial flag and
            // code stored by doInBackground.
            onBoardingListener.onAccountRequiresActivation(accountActivationInfo, trial, activationCode);
            return;
        }

        // Failures need the fragment for context and resources; without it nothing is shown.
        if (fragment == null) {
            return;
        }
        try {
            Log.e(TAG , "Error while activating user " + result.getErrorCode() + " " + result.getErrorMessage());
            // Each branch below shows its message only when both the error listener and the
            // fragment's context exist; otherwise it falls through and nothing is shown.
            if (result.getErrorCode() == NetworkException.ErrorCode.RESOURCE_NOT_FOUND) {
                if (onboardingErrorListener != null) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        onboardingErrorListener.showError(context.getString(R.string.error_account_not_created));
                        return;
                    }
                }
            } else if (result.getErrorCode() == NetworkException.ErrorCode.NA
                    || result.getErrorCode() == NetworkException.ErrorCode.NO_INTERNET_CONNECTION) {
                // No connection, or the NA code, maps to the network error message.
                if (onboardingErrorListener != null) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        onboardingErrorListener.showError(context.getString(R.string.error_network));
                        return;
                    }
                }
            } else if (result.getErrorCode() == NetworkException.ErrorCode.GATEWAY_TIMEOUT
                    || result.getErrorCode() == NetworkException.ErrorCode.BAD_GATEWAY
                    || result.getErrorCode() == NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS
                    || result.getErrorCode() == NetworkException.ErrorCode.INTERNAL_SERVER_ERROR) {
                // Gateway, maintenance and internal server failures share one generic message,
                // without reading the response body.
                if (onboardingErrorListener != null) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        onboardingErrorListener.showError(context.getString(R.string.generic_error));
                        return;
                    }
                }
            } else {
                // The remaining codes expect a JSON body with both errorMessage and errorCode; if
                // either key is missing, an exception is thrown and the catch below handles it.
                JSONObject json = new JSONObject(result.getErrorMessage());
                String errorMessage = json.getString("errorMessage");
                String key = json.getString("errorCode");
                // Only this exact errorCode value is treated as an expired code.
                if (key.equals("account.message.error.activationCodeExpired")) {
                    // The dialog needs both the constructor flag and the
                    // show_alert_for_expired_activation_code resource; for example, true with a
                    // false resource gives the inline expiry message instead.
                    if (showExpiredAlert
                            && fragment.getResources()
                            .getBoolean(R.bool.show_alert_for_expired_activation_code)) {
                        // The account-not-created string serves only as the fragment manager tag
                        // here; the dialog text comes from its own resources.
                        new ActivationExpiredDialog()
                                .show(fragment.getFragmentManager(), fragment.getContext().getString(R.string.error_account_not_created));
                    } else {
                        if (onboardingErrorListener != null) {
                            Context context = fragment.getContext();
                            if (context != null) {
                                onboardingErrorListener.showError(context.getString(R.string.toast_expired_activation_code));
                                return;
                            }
                        }
                    }
                } else {
                    // For other server codes the server text itself is not shown: an empty
                    // errorMessage gives the generic message, and any other text gives the
                    // error_guest_invitation string.
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        if (onboardingErrorListener != null) {
                            Context context = fragment.getContext();
                            if (context != null) {
                                onboardingErrorListener.showError(context.getString(R.string.error_occurred));
                                return;
                            }
                        }
                    } else {
                        if (onboardingErrorListener != null) {
                            Context context = fragment.getContext();
                            if (context != null) {
                                onboardingErrorListener.showError(context.getString(R.string.error_guest_invitation));
                                return;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            // Bodies that are not JSON, such as plain text, end with the generic error message
            // when a listener and a context are present.
            Log.e(TAG, "unintelligible server response", e1);
            if (onboardingErrorListener != null) {
                Context context = fragment.getContext();
                if (context != null) {
                    onboardingErrorListener.showError(context.getString(R.string.error_occurred));
                }
            }
            return;
        }
    }

    public VerifyActivationCodeTask(
            Fragment mFragment,
            AccountActivationInfo accountActivationInfo,
            boolean showExpiredAlert,
            OnBoardingListener onBoardingListener,
            NetworkOperationListener networkOperationListener,
            OnboardingErrorListener onboardingErrorListener,
            OnboardingLoadingListener onboardingLoadingListener) {
        // Although written with this, these lines assign the static fields, so a new task replaces
        // the state the dialog will later read.
        this.fragment = mFragment;
        this.accountActivationInfo = accountActivationInfo;
        this.onBoardingListener = onBoardingListener;
        this.networkOperationListener = networkOperationListener;
        this.showExpiredAlert = showExpiredAlert;
        this.onboardingErrorListener = onboardingErrorListener;
        this.onboardingLoadingListener = onboardingLoadingListener;
    }

    /**
     * These package-level getters expose the static state to ActivationExpiredDialog, which holds
     * no reference to the task.
     */
    static OnboardingErrorListener getOnboardingErrorListener() {
        return onboardingErrorListener;
    }

    static AccountActivationInfo getAccountActivationInfo() {
        return accountActivationInfo;
    }

    static Fragment getFragment() {
        return fragment;
    }

    static boolean getTrial() {
        return trial;
    }

    static OnBoardingListener getOnBoardingListener() {
        return onBoardingListener;
    }

    static NetworkOperationListener getNetworkOperationListener() {
        return networkOperationListener;
    }

    static OnboardingLoadingListener getOnboardingLoadingListener() {
        return onboardingLoadingListener;
    }

    /**
     * Alert offered when a code has expired; its positive button resends a code using the state
     * left by the last VerifyActivationCodeTask.
     */
    public static class ActivationExpiredDialog extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.activation_code_expired_title))
                    .setMessage(getString(R.string.alert_activation_code_expired_message))
                    .setPositiveButton(getString(R.string.request_new_code),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The resend reuses the static fragment, info, listeners and
                                    // last trial flag; the resend task's constructor then stores
                                    // them in its own static fields.
                                    new ResendActivationCodeTask(getFragment(),
                                            getAccountActivationInfo(),
                                            getOnBoardingListener(),
                                            getNetworkOperationListener(),
                                            getOnboardingErrorListener(),
                                            getOnboardingLoadingListener()).execute(getTrial());
                                    // The dialog closes right after starting the resend; the
                                    // result arrives later through a toast or the error listener.
                                    dialog.cancel();
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).setCancelable(true).create();
        }

        @Override
        public void onStart() {
            // super.onStart shows the dialog, so its buttons exist only after this call; getButton
            // would return null before it.
            super.onStart();

            AlertDialog d = (AlertDialog)getDialog();

            Button okButton = d.getButton(Dialog.BUTTON_POSITIVE);
            // Both buttons get the primary action colour.
            okButton.setTextColor(getResources().getColor(R.color.primary_action));

            Button noButton = (d.getButton(Dialog.BUTTON_NEGATIVE));
            noButton.setTextColor(getResources().getColor(R.color.primary_action));
        }
    }
}
