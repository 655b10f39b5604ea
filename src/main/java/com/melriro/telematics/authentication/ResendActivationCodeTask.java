/*
 * Asks the server to send the activation code again for the account in an AccountActivationInfo,
 * and reports the result through onboarding listeners. doInBackground takes the trial flag, builds
 * an ActivationRequest with action 2 and calls resendAccountActivationInfo. It returns null on
 * success or the caught NetworkException on failure. onPostExecute hides the loading indicator,
 * then either shows a toast or passes an error message to the error listener. Every collaborator
 * except the network listener is held in static fields, so constructing a second instance replaces
 * them for one still running.
 */
package com.melriro.telematics.authentication;

import android.text.Html;
import android.widget.Toast;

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

public class ResendActivationCodeTask extends CoroutineAsync<Boolean, Void, NetworkException> {
    private NetworkOperationListener networkOperationListener;
    private static AccountActivationInfo accountActivationInfo;
    private static OnBoardingListener onBoardingListener;
    private static String TAG = "ResendActivationCodeTask";
    private static Fragment fragment;
    private static OnboardingLoadingListener onboardingLoadingListener;
    private static OnboardingErrorListener onboardingErrorListener;

    /**
     * Per-instance copy of the trial flag passed to execute.
     */
    private boolean trial;

    @Override
    public NetworkException doInBackground(Boolean... params) {
        try {
            // The first parameter is required; it selects trial or regular handling in the resend
            // call.
            trial = params[0];
            ActivationRequest requestActivationRequest =
                    new ActivationRequest.Builder()
                            .setAction(2)
                            .build(fragment.getActivity());

            // Success is signalled by returning null; the resend call's outcome is not kept.
            requestActivationRequest.resendAccountActivationInfo(fragment.getActivity(), accountActivationInfo, trial);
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
        // Loading is hidden before the activity check, so the indicator clears even when no
        // message can be shown.
        onboardingLoadingListener.hideLoading();
        // With the fragment detached there is no activity for a toast or for strings, so both
        // success and error reporting stop here.
        if (fragment.getActivity() == null) {
            return;
        }

        if (result == null) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.activation_code_is_sent), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Log.e(TAG,
                    "Error while activating user "
                            + result.getErrorCode()
                            + " "
                            + result.getErrorMessage());

            // A missing resource maps to the fixed account-not-created message.
            if (result.getErrorCode() == NetworkException.ErrorCode.RESOURCE_NOT_FOUND) {
                onboardingErrorListener.showError(fragment.getString(R.string.error_account_not_created));
                return;
            }
            // Otherwise the error message must be JSON with an errorMessage key, rendered as HTML;
            // for example {"errorMessage":"Code <i>resent</i>"} shows resent in italics.
            JSONObject json = new JSONObject(result.getErrorMessage());
            onboardingErrorListener.showError(Html.fromHtml(json.getString("errorMessage")));
        } catch (JSONException e1) {
            // A body that is not JSON, or that lacks the key, ends in the generic error message.
            Log.e(TAG, "unintelligible server response", e1);
            onboardingErrorListener.showError(fragment.getString(R.string.error_occurred));
        }
    }

    public ResendActivationCodeTask(Fragment mFragment,
                                    AccountActivationInfo accountActivationInfo,
                                    OnBoardingListener onBoardingListener,
                                    NetworkOperationListener networkOperationListener,
                                    OnboardingErrorListener onboardingErrorListener,
                                    OnboardingLoadingListener onboardingLoadingListener) {
        // These assignments write the static fields that all instances share.
        ResendActivationCodeTask.fragment = mFragment;
        ResendActivationCodeTask.accountActivationInfo = accountActivationInfo;
        ResendActivationCodeTask.onBoardingListener = onBoardingListener;
        this.networkOperationListener = networkOperationListener;
        ResendActivationCodeTask.onboardingLoadingListener = onboardingLoadingListener;
        ResendActivationCodeTask.onboardingErrorListener = onboardingErrorListener;
    }
}
