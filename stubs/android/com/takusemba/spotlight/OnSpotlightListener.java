// Stand-in for Spotlight's OnSpotlightListener (library not served here).
package com.takusemba.spotlight;

public interface OnSpotlightListener {
    void onStarted();

    void onEnded();
}
