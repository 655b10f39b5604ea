package com.melriro.globaltrackingalgorithm;

/**
 * Hook interface used to force a start or stop of a trip.
 * This should used only for debugging purpose
 */
public interface TripDebugger {

    /**
     * This is for debugging only. Call on a button click to force a trip start behavior.
     */
    void startTrip();

    /**
     * This is for debugging only. Call on a button click to force a trip stop behavior.
     */
    void stopTrip();

}
