/*
 * Callback through which a screen passes an error message for display.
 */
package com.melriro.telematics.authentication.onboarding;

public interface OnboardingErrorListener {
    void showError(CharSequence error);
}
