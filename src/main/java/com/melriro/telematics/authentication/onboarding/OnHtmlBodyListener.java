/*
 * Receives loaded page text; OnBoardingEULAFragment treats null as failure.
 */
package com.melriro.telematics.authentication.onboarding;

public interface OnHtmlBodyListener {
    public void onBodyLoaded(String body);
}
