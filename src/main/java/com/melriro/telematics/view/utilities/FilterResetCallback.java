/*
 * Reports filter resets and event type selections to an implementing listener.
 */
package com.melriro.telematics.view.utilities;

public interface FilterResetCallback {

    void filterReset(boolean afterAppRestoring);
    void eventTypeSelected(int eventTypeSelected);

}
