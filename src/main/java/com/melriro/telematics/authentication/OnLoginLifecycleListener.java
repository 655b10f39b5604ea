/*
 * Callbacks that report the outcome of a login: already activated, activation required with
 * details, skipped, or completed.
 */
package com.melriro.telematics.authentication;

import com.melriro.telematics.data.AccountActivationInfo;

public interface OnLoginLifecycleListener {
    void onAccountAlreadyActivated();

    void onAccountRequiresActivation(AccountActivationInfo activationInfoStep);

    void onSkipAccountActivation();

    void onAccountActivated();
}
