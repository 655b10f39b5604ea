/*
 * Activates an account in the background and, on success, logs in with the same username and
 * password and routes the user into onboarding. doInBackground sends the activation request and
 * returns the NetworkException, if any. onPostExecute either chains a LoginWithTicketTask through
 * InitiateUbiLogonListener or maps the error code to one ActivationResultListener callback. After
 * a successful login on a non-trial account with the tutorial enabled, it sets a per-user
 * ACCOUNT_AFTER_ACTIVATION preference and opens the new-profile page.
 */
package com.melriro.telematics.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.OnBoardingListener;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.users.ActivationRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.telematics.preferences.DefaultPreferenceManager;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.utils.NetworkException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateAccountTask extends CoroutineAsync<Void, Void, NetworkException> {
    private static String TAG = "ActivateAccountTask";
    public static final String DRIVEDOT_JUST_CONNECTED = "DRIVEDOT_JUST_CONNECTED";
    public static final String DRIVEDOT_WAS_CONNECTED = "DRIVEDOT_WAS_CONNECTED";
    /**
     * Serves both as the log tag in saveNewActivationState and as the preference key that method
     * sets to true.
     */
    public static final String ACCOUNT_AFTER_ACTIVATION = "ACCOUNT_AFTER_ACTIVATION";
    public static final String ACCOUNT_WAS_AFTER_ACTIVATION = "ACCOUNT_WAS_AFTER_ACTIVATION";
    public static final String GUEST_DRIVER_INVITED = "GUEST_DRIVER_INVITED";

    private Fragment fragment;
    private AccountActivationInfo accountInfo;
    private OnBoardingListener onBoardingListener;
    private NetworkOperationListener networkListener;
    private ActivationResultListener activationListener;
    /**
     * Holds the application context of the context passed in. It stays null when null is passed,
     * and then onPostExecute never starts the login.
     */
    private Context appContext;

    public ActivateAccountTask(Fragment fragment, AccountActivationInfo info,
                               OnBoardingListener onBoardingListener,
                               NetworkOperationListener networkListener,
                               ActivationResultListener activationListener,
                               Context appContext) {
        this.fragment = fragment;
        this.accountInfo = info;
        this.onBoardingListener = onBoardingListener;
        this.networkListener = networkListener;
        this.activationListener = activationListener;
        if(appContext != null) {
            this.appContext = appContext.getApplicationContext();
        }
    }

    /**
     * When the build fingerprint equals the Robolectric value, the task cancels itself before any
     * request is sent.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // fix for unit tests
        if(Build.FINGERPRINT.equals("robolectric"))
            cancel();
    }

    @Override
    public NetworkException doInBackground(Void... params) {
        try {
            // With no fragment or no attached activity, no request is sent and null is returned.
            // onPostExecute treats that the same as success.
            if (fragment != null && fragment.getActivity() != null) {
                new ActivationRequest.Builder().setAction(1)
                        .build(fragment.getActivity()).activateAccount(fragment.getActivity(),
                        ImsSmartphoneManager.getDeviceId(fragment.getActivity()), accountInfo);
            }
        } catch (NetworkException exception) {
            Log.e(TAG, "couldn't activate account", exception);
            // The exception is returned as the result so onPostExecute can branch on its error
            // code.
            return exception;
        }
        return null;
    }

    @Override
    public void onPostExecute(NetworkException exception) {
        // The activation listener hears about completion first, whatever the outcome, before any
        // success or error handling.
        activationListener.onActivationComplete(this);
        // A null exception and one carrying ErrorCode.NA both count as success.
        if (exception == null || exception.getErrorCode() == NetworkException.ErrorCode.NA) {
            LoginResultListener loginListener = new LoginResultListener() {
                @Override
                public void onLoginComplete(LoginWithTicketTask moduleInitiator,
                                            NetworkException.ErrorCode errorCode) {
                    if (errorCode == NetworkException.ErrorCode.NA) {
                        if (fragment != null) {
                            Context context = fragment.getContext();
                            if (context != null) {
                                // The new-profile page opens only for a non-trial account when the
                                // enable_self_activation_not_used resource is false and the app
                                // config asks for the tutorial. Any other combination, including a
                                // non-trial account with the tutorial off, ends in
                                // onTrialAccountActivationComplete.
                                if (!GrantingTicketManager.isTrialAccount(context) &&
                                        !context.getResources().getBoolean(R.bool.enable_self_activation_not_used) &&
                                        AppConfig.getInstance(appContext).showTutorialAfterActivation()) {
                                    // The flag is saved before the profile is read, so it stays
                                    // set even when a missing profile keeps the page from opening.
                                    saveNewActivationState();
                                    UserProfile profile = Session.getInstance().getUserProfile(context);

                                    if (profile != null) {
                                        final Bundle args = new Bundle();
                                        args.putSerializable("USER_PROFILE", profile);
                                        onBoardingListener.openPage(OnBoardingListener.OnBoardingPageType.NEW_PROFILE, args);
                                    } else {
                                        Log.e(TAG, "Unable to read user profile");
                                    }
                                } else {
                                    onBoardingListener.onTrialAccountActivationComplete();
                                }
                            }
                        }
                    } else {
                        // The auto-login error is reported only while the fragment still has a
                        // view.
                        if (ActivateAccountTask.this.fragment != null &&
                                ActivateAccountTask.this.fragment.getView() != null) {
                            ActivateAccountTask.this.activationListener.onAutoLoginError();
                        }
                    }
                }
            };

            if (fragment != null && appContext != null) {
                // InitiateUbiLogonListener passes the login result to loginListener above and then
                // tells the network listener that the operation has finished.
                final InitiateUbiLogonListener logonInitListener = new InitiateUbiLogonListener(this.fragment, loginListener).
                        setNetworkOperationListener(networkListener);
                final LoginWithTicketTask loginTask = new LoginWithTicketTask(this.appContext, logonInitListener).
                        setCredentials(new Credentials(accountInfo.getUsername(), accountInfo.getPassword()));
                // When an auth call has already been made, the login task is not run, so
                // loginListener never fires and no onboarding page opens from here.
                if (!TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
                    loginTask.execute();
                }
            }
        } else {
            if (networkListener != null) {
                // On failure the network listener is told directly, with this task as the
                // argument.
                networkListener.onNetworkOperationFinished(this);
            }
            // A lost connection and a socket time-out both become onNetworkError, reported only
            // while the fragment has an activity.
            if (exception.getErrorCode() == NetworkException.ErrorCode.NO_INTERNET_CONNECTION ||
                    exception.getErrorCode() == NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION) {
                if (fragment != null && fragment.getActivity() != null) {
                    activationListener.onNetworkError();
                }
            } else if (exception.getErrorCode() == NetworkException.ErrorCode.LOGIN_AUTH_FAIL) {
                if (fragment != null && fragment.getView() != null) {
                    activationListener.onAccountExist();
                }
            } else {
                try {
                    // Other failures are expected to carry a JSON body with an errorMessage field.
                    // A message that isn't JSON or lacks that field throws JSONException and falls
                    // back to onAuthFailed.
                    JSONObject responseJSON = new JSONObject(exception.getMessage());
                    final String message = responseJSON.getString("errorMessage");
                    activationListener.onOtherError(message);
                } catch (JSONException e) {
                    Log.e(TAG, "unintelligible server response", e);
                    if (fragment != null && fragment.getView() != null) {
                        activationListener.onAuthFailed();
                    }
                }
            }
        }
    }

    private void saveNewActivationState() {
        Log.d(ACCOUNT_AFTER_ACTIVATION, "saveNewActivationState true");
        SharedPreferences sharedPreferences = DefaultPreferenceManager.getCustomSharedPreferences(appContext,
                Session.getUserId(appContext));

        // commit writes synchronously, so the flag is stored before the profile page is opened.
        sharedPreferences.edit().putBoolean(ACCOUNT_AFTER_ACTIVATION, true).commit();
    }

}
