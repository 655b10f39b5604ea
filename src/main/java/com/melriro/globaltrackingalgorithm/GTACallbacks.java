package com.melriro.globaltrackingalgorithm;

/**
 * Interface to get callbacks from GTA so that the client application can handle events in a non-blocking theme.
 *
 */
public interface GTACallbacks {
    /**
     * Triggered when GTA module had successfully started
     */
    void onSuccess();

    /**
     * Triggered when something happens(bad values input, GTA already started etc.)<br>
     *
     * @param result A representation of what happened which provides message and status of the error
     */
    void onFailure(GTAResult result);
}
