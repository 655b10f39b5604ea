/*
 * A Detector whose every method does nothing. DriveManager installs it for both start and stop
 * detection when the start/stop feature is off, so start and stop can be called unconditionally.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;

public class EmptyDetector extends Detector{

    public EmptyDetector() {
    }

    /**
     * Takes the same arguments as the real detectors and discards them.
     */
    public EmptyDetector(GTACallbacks callbacks,
                         @NonNull EventDetector eventDetector,
                         @NonNull ActivityRecognitionManager activityRecognitionManager){
        //do nothing
    }

    @Override
    public void start(@NonNull Context context, long startedAt, IsDeviceConnectedChecker isDeviceConnectedChecker, Object... args) {
        //do nothing
    }

    @Override
    public void stop(Context context) {
        //do nothing
    }

    @Override
    String detectorName() {
        return "EmptyDetector";
    }
}
