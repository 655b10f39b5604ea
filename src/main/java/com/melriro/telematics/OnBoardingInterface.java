package com.melriro.telematics;

/**
 * Toolbar control for onboarding screens: set title, hide and show.
 */
public interface OnBoardingInterface {
    /**
     * Sets the title of the onboarding toolbar
     * @param title title of that toolbar
     */
    void onSetToolbar(String title,Boolean hideButtons);

    /**
     * Hides the current onboarding toolbar
     */
    void hideToolbar();

    /**
     * Makes the current onboarding toolbar visible
     */
    void showToolbar();
}
