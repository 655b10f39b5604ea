/*
 * Callbacks through which onboarding screens report activation, login and password events and ask
 * the host to open another screen. OnBoardingPageType names the screens that openPage can request.
 */
package com.melriro.telematics.authentication.onboarding;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.utils.NetworkException;

public interface OnBoardingListener {

    void onAccountActivationFinished(NetworkException exception);
    void onAccountActivationFinished(boolean isAccountDeleted);
    void onAccountActivationStarted();
    void onAccountRequiresActivation(AccountActivationInfo accountActivationInfo, boolean declarationAccepted, String userId);
    void onLoginFinished(NetworkException.ErrorCode reason);
    void onTrialAccountActivationComplete();
    void openGuestActivateAccount(boolean isTrial, Bundle options);
    /**
     * options carries arguments for the chosen page and may be null.
     */
    void openPage(OnBoardingPageType page, @Nullable Bundle options);
    void resetPassword(String userName);


    enum OnBoardingPageType {
        WELCOME, SIGN_IN, FORGOT_PASSWORD, RESET_PASSWORD, POLICY_OWNER, GUEST_DRIVER,
        DECLARATIONS, CONSENT_CRASHLYTICS, COMPLETE_ACCOUNT_ACTIVATION, REAUTHENTICATE,
        EDIT_PROFILE, NEW_PROFILE, BLUETOOTH_OBD_WIZARD, BLUETOOTH_OBD_WIZARD_SUCCESS
    }
}
