/*
 * Callback through which monitors and detectors push DriveManager events with optional arguments.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

public interface EventDetector {
    public void onEventDetected(DriveManager.Event event, Object... args);
}
