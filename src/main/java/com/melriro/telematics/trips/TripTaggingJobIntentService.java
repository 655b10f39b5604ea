/*
 * Tags a trip as driven or ridden when a notification action is used. The receiver enqueues the
 * broadcast intent, and onHandleWork runs on the JobIntentService worker thread. There the pending
 * push notification is cancelled and the action is mapped to a transport mode. The trip is then
 * updated through a TripRequest built from the trip id extra and the session's user.
 */
package com.melriro.telematics.trips;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.melriro.telematics.data.trips.TripRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.pushnotification.IMSNotification;
import com.melriro.telematics.utils.NetworkException;

import org.tinylog.Logger;

public class TripTaggingJobIntentService extends JobIntentService {

    public static final String ACTION_TAG_DRIVER = "tag_driver_action";
    public static final String ACTION_TAG_PASSENGER = "tag_passenger_acction";

    public static final String PARAM_TRIP_ID = "trip_id";
    public static final String DRAWABLE_RESOURCE_ID = "drawable_resorce_id";
    public static final String TITLE_ID = "title_id";
    public static final String CONTENT_TEXT_ID = "content_text_id";

    static void enqueueTripTagging(@NonNull Context p_context,  @NonNull Intent p_intent) {
        // JobIntentService needs the same job id on every enqueue for this service class; 1001 is
        // that fixed id.
        JobIntentService.enqueueWork(p_context, TripTaggingJobIntentService.class, 1001, p_intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent p_intent) {
        onHandleIntent(p_intent);
    }

    protected void onHandleIntent(Intent p_intent) {
        final String ACTION = p_intent.getAction();
        TransportMode.Mode mode;
        // Runs before the action is checked, so even an unsupported action clears the notification
        // before the exception is thrown.
        IMSNotification.cancelPushNotification(getApplicationContext());
        if(ACTION_TAG_DRIVER.equals(ACTION)) {
            Logger.debug("Perform driver tagging");
            mode = TransportMode.Mode.DRIVER;
        }
        else if(ACTION_TAG_PASSENGER.equals(ACTION)) {
            Logger.debug("Perform passenger tagging");
            mode = TransportMode.Mode.PASSENGER;
        }
        else {
            throw new IllegalArgumentException("Unsupported action: " + ACTION);
        }
        final String TRIP = p_intent.getStringExtra(PARAM_TRIP_ID);
        try {
            TripRequest request = new TripRequest.Builder().setTripId(TRIP).setUserId(Session.getUserId(this)).build(this);
            // mode.toString() sends the stored string, so a passenger tag goes out as
            // CAR_PASSENGER.
            Logger.debug("Trip details changed: " + request.setTripDetails(this, true, mode.toString(), null));
        } catch(NetworkException ne) {
            Logger.error("Failed to set Trip details: " + ne.getErrorMessage());
        }
    }
}
