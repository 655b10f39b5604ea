/*
 * Contract for activity detectors: started with a context, timeout and extra parameters, stopped,
 * asked whether driving, reset, and given a listener.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Activity Detector interface.
 */
interface IActivityDetector {

    void start(@NonNull Context context, long timeOutMs, Object... params);

    void stop(Context context);

    boolean isDriving();

    void setDetectorListener(final DetectorListener detectorListener);

    String detectorType();

    void reset();
}
