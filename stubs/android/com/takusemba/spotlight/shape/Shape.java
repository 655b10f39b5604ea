// Stand-in for Spotlight's target shape (library not served here): the outline of the hole
// around a target.
package com.takusemba.spotlight.shape;

import android.graphics.Path;

public interface Shape {
    /** Adds the outline centred on (centerX, centerY) to the path. */
    void addTo(Path path, float centerX, float centerY);
}
