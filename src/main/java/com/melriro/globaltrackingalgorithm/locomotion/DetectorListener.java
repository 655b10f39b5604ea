package com.melriro.globaltrackingalgorithm.locomotion;

/**
 * Interface which allows DetectorManager to get information from Detectors.
 *
 */
public interface DetectorListener {

    // Notify if event is detected.
    void onEventDetected(String who, DriveManager.Event event,int confidance);

    // Notify if there is any new received information that could eventually cause a state change
    // without detecting any change.
    void onDetectorUpdated(String who);

}
