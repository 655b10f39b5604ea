/*
 * Forwards a tagging broadcast, with its action and extras unchanged, to
 * TripTaggingJobIntentService by retargeting the intent and enqueueing it.
 */
package com.melriro.telematics.trips;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TripTaggingActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context p_context, Intent p_intent) {
        p_intent.setClass(p_context, TripTaggingJobIntentService.class);
        TripTaggingJobIntentService.enqueueTripTagging(p_context, p_intent);
    }
}
