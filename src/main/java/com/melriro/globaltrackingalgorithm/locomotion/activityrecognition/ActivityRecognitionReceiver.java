/*
 * Logs activity-recognition broadcasts. When an intent carries a recognition result, it takes the
 * most probable detected activity, maps its type to a lowercase label and logs the label with its
 * confidence; the result is used for nothing else.
 */
package com.melriro.globaltrackingalgorithm.locomotion.activityrecognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.utils.Log;

public class ActivityRecognitionReceiver extends BroadcastReceiver {

    private static final String TAG = "ActivityRecognitionReceiver";

    /**
     * Types with no case here, such as WALKING or RUNNING, fall through to "unknown", the same
     * label UNKNOWN gets.
     */
    private String activityName(int type) {
        switch(type) {
            case DetectedActivity.IN_VEHICLE:
                return "in_vehicle";
            case DetectedActivity.ON_BICYCLE:
                return "on_bicycle";
            case DetectedActivity.ON_FOOT:
                return "on_foot";
            case DetectedActivity.STILL:
                return "still";
            case DetectedActivity.TILTING:
                return "tilting";
            case DetectedActivity.UNKNOWN:
                return "unknown";
        }
        return "unknown";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a recognition result are ignored, so extractResult is only reached when
        // a result is present.
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            DetectedActivity detectedActivity = result.getMostProbableActivity();
            int confidence = detectedActivity.getConfidence();
            Log.i(TAG,"Activity:" + activityName(detectedActivity.getType())
                    + ", confidence:" + confidence);
        }
    }
}
