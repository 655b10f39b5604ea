/*
 * Trip score notification that opens TripDetailsActivity for its trip and can carry Driver and
 * Passenger buttons that broadcast to TripTaggingActionReceiver. getNotification builds the tap
 * intent and calls the overridden getBuilder, so the buttons are added whenever the conditions
 * there hold.
 */
package com.melriro.telematics.pushnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.melriro.telematics.R;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.trips.TripTaggingActionReceiver;
import com.melriro.telematics.trips.details.ui.TripDetailsActivity;

public class TripScoreNotification extends IMSNotification
{
    public static final String TAG = "TripScoreNotification";
    private String tripId;
    private boolean driverPassengerEnabled;
    public TripScoreNotification(@NonNull String tripId, boolean driverPassengerEnabled, String mTitle, @NonNull String mContentShort, int mIconResourceId)
    {
        super(mTitle, mContentShort, mIconResourceId);
        this.tripId = tripId;
        this.driverPassengerEnabled = driverPassengerEnabled;
        // Without the driver and passenger option, only the first line of the content is kept, as
        // in RewardsNotification.
        if (!driverPassengerEnabled)
            this.mContentShort = (mContentShort.split("\\n"))[0];
        else
            this.mContentShort = mContentShort;
    }

    private Intent createContentIntent(Context context, String tripId)
    {
        Intent intent = TripDetailsActivity.newInstance(context, Session.getUserId(context), null, tripId);
        // CLEAR_TOP closes an existing TripDetailsActivity and the activities above it, and a new
        // one opens this trip.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected NotificationCompat.Builder getBuilder(Context context, Intent intent, String channel)
    {
        NotificationCompat.Builder builder = super.getBuilder(context, intent, channel);
        // Buttons appear only when the showPassangerDriverOption resource flag, the
        // driverPassengerEnabled argument and a non-empty tripId all hold.
        if(context.getResources().getBoolean(R.bool.showPassangerDriverOption) && driverPassengerEnabled && !tripId.isEmpty())
        {
            Intent onDriver= new Intent(context, TripTaggingActionReceiver.class);
            onDriver.setAction("tag_driver_action");
            onDriver.putExtra("trip_id", tripId);
            onDriver.putExtra("drawable_resorce_id", mIconResourceId);
            onDriver.putExtra("title_id", mTitle);
            onDriver.putExtra("content_text_id", mContentText);
            // Both PendingIntents use request code 0 but different actions, so they stay distinct.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same action.
            // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent driverPIntent = PendingIntent.getBroadcast(context, 0, onDriver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.icon_driver,context.getString(R.string.driver), driverPIntent);
            Intent onPassanger= new Intent(context, TripTaggingActionReceiver.class);
            onPassanger.setAction("tag_passenger_acction");
            onPassanger.putExtra("trip_id", tripId);
            onPassanger.putExtra("drawable_resorce_id", mIconResourceId);
            onPassanger.putExtra("title_id", mTitle);
            onPassanger.putExtra("content_text_id", mContentText);
            PendingIntent passangerPIntent = PendingIntent.getBroadcast(context, 0, onPassanger, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.icon_passenger, context.getString(R.string.passenger), passangerPIntent);
        }
        return builder;
    }

    @Override
    protected Notification getNotification(Context context, String channel)
    {
        Intent intent = createContentIntent(context, tripId);
        Notification notification = getBuilder(context, intent, channel).build();
        // DEFAULT_VIBRATE is ORed in so the builder's other defaults are kept.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }
}
