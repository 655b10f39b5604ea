/*
 * Sends an activation request for an onboarding account in the background and reports the outcome
 * on the fragment's screen. doInBackground puts the first parameter into the shared
 * AccountActivationInfo, then builds and sends the request. It packs either the returned profile
 * or the NetworkException into a Pair. onPostExecute unpacks that Pair: on success it stores the
 * profile in the Session and opens the guest activation step, and on failure it picks a banner
 * message from the error code and the JSON error body. The fragment supplies the context,
 * activity, arguments and view used throughout.
 */
package com.melriro.telematics.authentication;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.OnBoardingListener;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.users.RequestActivationRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.utils.ErrorMessages;
import com.melriro.telematics.utils.NetworkException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActivationCodeTask
        extends CoroutineAsync<String, Void, Pair<UserProfile, NetworkException>> {
    /**
     * Activation details owned by the caller; doInBackground overwrites their email, so the caller
     * sees the change.
     */
    private AccountActivationInfo accountActivationInfo;
    private static String TAG = "RequestActivationCodeTask";
    private Fragment fragment;
    private OnBoardingListener onBoardingListener;
    /**
     * Optional; when null, the finished callback is skipped.
     */
    private NetworkOperationListener networkOperationListener;

    @Override
    public Pair<UserProfile, NetworkException> doInBackground(String... params) {
        try {
            // At least two parameters are expected; fewer throw ArrayIndexOutOfBoundsException,
            // which the catch below does not handle.
            String emailOrPhoneNumber = params[0];
            String password = params[1];
            // The email is stored on the shared activation info before the builder reads that
            // object.
            accountActivationInfo.setEmail(emailOrPhoneNumber);

            RequestActivationRequest requestActivationRequest =
                    new RequestActivationRequest.Builder()
                            .setPhoneNumber(password)
                            .setAccountActivationInfo(accountActivationInfo)
                            .setIsTrial(isTrial(fragment.getContext()))
                            .build(fragment.getActivity());
            UserProfile profile = requestActivationRequest.request(fragment.getActivity());
            return new Pair<>(profile, null);
        } catch (NetworkException e) {
            return new Pair<>(null, e);
        }
    }

    @Override
    public void onPostExecute(Pair<UserProfile, NetworkException> result) {
        final NetworkException networkException = result.second;
        final UserProfile requestActivationResponse = result.first;
        // The listener is told the operation finished before either the success or the failure
        // handling runs.
        if (networkOperationListener != null) {
            networkOperationListener.onNetworkOperationFinished(this);
        }
        if (networkException == null) {
            // On success, the returned profile becomes the session's user profile before the
            // activation screen opens with the fragment's own arguments passed on.
            Session.getInstance().setUserProfile(fragment.getContext(), requestActivationResponse);
            Bundle arguments = fragment.getArguments();
            onBoardingListener.openGuestActivateAccount(true, arguments);
            // The context can be gone by now; the toast is then skipped, while the navigation
            // above has still run.
            if (fragment.getContext() != null) {
                Toast.makeText(
                        fragment.getContext(),
                        fragment.getContext().getString(R.string.activation_code_is_sent),
                        Toast.LENGTH_LONG
                ).show();
            }
            return;
        }
        try {
            Log.e(TAG,
                    "Error while activating user "
                            + networkException.getErrorCode()
                            + " "
                            + networkException.getErrorMessage());

            // Failures are always logged first, but a detached fragment has no view to hold a
            // banner, so handling ends silently.
            if (!fragment.isAdded()) {
                return;
            }
            // A missing resource gets a fixed local message instead of the server text.
            if (networkException.getErrorCode() == NetworkException.ErrorCode.RESOURCE_NOT_FOUND) {
                ErrorMessages.showBannerView(
                        fragment.getView(),
                        fragment.getString(R.string.error_account_not_created),
                        true);
                return;
            }
            // A timeout that carries an extra JSON body shows that body's errorMessage as plain
            // text; a timeout without it falls through to the else branch.
            if (networkException.getErrorCode() == NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION
                    && networkException.getExtraJson() != null) {
                JSONObject responseObj = new JSONObject(networkException.getExtraJson());
                ErrorMessages.showBannerView(
                        fragment.getView(), responseObj.getString("errorMessage"), true);
            } else {
                // Other errors expect getErrorMessage to be a JSON object with an errorMessage
                // key, shown with HTML formatting; for example {"errorMessage":"<b>Invalid</b>"}
                // shows Invalid in bold.
                JSONObject responseObj = new JSONObject(networkException.getErrorMessage());
                ErrorMessages.showBannerViewHtmlFormat(
                        fragment.getView(), responseObj.getString("errorMessage"), true);
            }
        } catch (JSONException e1) {
            // Reached when the body is not JSON or lacks errorMessage, for example a plain-text
            // message; the generic error banner is shown instead.
            Log.e(TAG, "unintelligible server response", e1);
            ErrorMessages.showBannerView(
                    fragment.getView(), fragment.getString(R.string.error_occurred), true);
        }
    }

    public RequestActivationCodeTask(
            AccountActivationInfo accountActivationInfo,
            Fragment fragment,
            OnBoardingListener onBoardingListener,
            NetworkOperationListener networkOperationListener) {
        this.fragment = fragment;
        this.onBoardingListener = onBoardingListener;
        this.networkOperationListener = networkOperationListener;
        this.accountActivationInfo = accountActivationInfo;
    }

    /**
     * Reads the "param trial server" flag from default shared preferences; a null context or a
     * missing key yields false.
     */
    public static boolean isTrial(Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("param trial server", false);
        }
        return false;
    }
}
