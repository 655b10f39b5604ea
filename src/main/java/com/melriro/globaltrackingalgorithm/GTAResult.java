/*
 * Holds one integer outcome code; GTAManager sends PERMISSION_DENIED through it to the host's
 * onFailure callback.
 */
package com.melriro.globaltrackingalgorithm;

public class GTAResult {
    public static final int RESULT_OK = 0;
    public static final int GOOGLE_API_CONNECTION_FAILURE = 1;
    public static final int GEOFENCE_NOT_AVAILABLE = 10;
    public static final int PERMISSION_DENIED = 1000;

    public final int resultCode;

    public GTAResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
