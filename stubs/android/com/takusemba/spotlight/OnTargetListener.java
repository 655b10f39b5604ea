// Stand-in for Spotlight's OnTargetListener (library not served here).
package com.takusemba.spotlight;

public interface OnTargetListener {
    void onStarted();

    void onEnded();
}
