/*
 * Single-method callback that a host implements to react when activation of a new account is
 * triggered.
 */
package com.melriro.telematics.authentication.onboarding;

public interface ActivateAccountListener {
    void activateNewAccountClicked();
}
