package com.melriro.globaltrackingalgorithm;

/**
 * Hook interface used to send notifications of life cycle events occurred during a trip.
 */
public interface InternalTripLifeCycleCallbacks {

    /**
     * Called after a trip has been recognized and confirmed by the DriveManager
     */
    void tripStarted();

    /**
     * Called after a trip has been stopped
     *
     * @param confirmedTrip whether this is a valid (confirmed) trip
     */
    void tripStopped(boolean confirmedTrip);

    /**
     * Called when trip recording has started
     */
    void recordingStarted();

    /**
     * Called if any update occurred for the current trip
     */
    void tripUpdated();
}
