package com.melriro.telematics.authentication.onboarding;

/**
 * Notified when the loading spinner should be hidden (if needed)
 */

public interface OnboardingLoadingListener {
    /**
     * Implementations should tolerate this call when no spinner is showing.
     */
    void hideLoading();
}
