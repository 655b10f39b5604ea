package com.melriro.globaltrackingalgorithm.host;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Hands the app the activity-recognition client of {@link PlayServicesHost}. */
@Implements(ActivityRecognition.class)
public class ShadowActivityRecognition {

    @Implementation
    protected static ActivityRecognitionClient getClient(Context context) {
        return PlayServicesHost.activityRecognitionClient();
    }
}
