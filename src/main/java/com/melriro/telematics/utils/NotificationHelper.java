/*
 * Creates the app's three notification channels and posts or cancels notifications on them.
 * Channels have to exist before posting, because createNotification uses whatever channel ID the
 * caller passes. Tapping a posted notification launches the given intent with TelematicsActivity's
 * parent stack behind it. Posting is skipped when the notification permission has not been
 * granted.
 */
package com.melriro.telematics.utils;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.mainscreen.TelematicsActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationHelper {

    /**
     * Posting again with the same ID replaces the notification already shown, and
     * cancelNotification removes it by that ID.
     */
    public static int NOTIFICATION_ID = 1234567890;
    public static int NOTIFICATION_MOCK_LOCATION_ID = 1234567891;

    public static void cancelNotification(Context context, int notificationID) {
        Log.d("NotificationHelper","cancelNotification notificationID:" + notificationID);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notificationID);
    }

    public static void createNotification(Context context, Intent intent, String title, String content, int notificationID, String channelID) {
        Log.d("NotificationHelper","createNotification title:" + title + " content:" + content + " notificationID:" + notificationID + " channelID:" + channelID);
        // A null context returns without posting, after the call has already been logged.
        if(context == null) {
            return;
        }

        NotificationCompat.Builder builder = getNotificationBuilder(context, title, content, channelID);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds TelematicsActivity's declared parent activities, so Back from the launched screen
        // walks up through them.
        stackBuilder.addParentStack(TelematicsActivity.class);

        if(intent != null) {
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT lets a later notification with a matching
            // intent overwrite this pending intent's extras. FLAG_IMMUTABLE is required for apps
            // targeting Android 12 and above.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent(pendingIntent);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Without POST_NOTIFICATIONS the notification is dropped and only logged; it is not
        // retried.
        if (ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(notificationID, builder.build());

        } else {
            Log.e("NotificationHelper","Unable to show notification, no permission");
        }

    }

    public static void createNotificationChannels(Context context) {
        // Skips the work only when all three channels exist; if any one is missing, all three are
        // built and submitted again.
        if(NotificationManagerCompat.from(context).getNotificationChannelCompat("c.i.t.channelID") != null &&
                NotificationManagerCompat.from(context).getNotificationChannelCompat("c.i.t.trip_notifications_channel") != null &&
                NotificationManagerCompat.from(context).getNotificationChannelCompat("c.i.t.silent_notification_channel") != null) {
            Log.d("NotificationHelper","notification channels already created, ignore");
            return;
        }

        Log.d("NotificationHelper","createNotificationChannels");

        NotificationChannelCompat notificationChannel = new NotificationChannelCompat.Builder("c.i.t.channelID", NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.user_channel))
                .setDescription(context.getString(R.string.user_channel_description))
                .build();

        NotificationChannelCompat notificationTripChannel = new NotificationChannelCompat.Builder("c.i.t.trip_notifications_channel", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.trips_and_scores_channel))
                .setDescription(context.getString(R.string.trip_and_scores_channel_description))
                .build();

        // Minimum importance with vibration and lights off keeps these notifications silent.
        NotificationChannelCompat notificationSilentChannel = new NotificationChannelCompat.Builder("c.i.t.silent_notification_channel", NotificationManagerCompat.IMPORTANCE_MIN)
                .setName(context.getString(R.string.trips_and_scores_low_priority_channel))
                .setDescription(context.getString(R.string.trip_and_scores_low_priority_channel_description))
                .setVibrationEnabled(false)
                .setLightsEnabled(false)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Submitting an ID that already exists updates only its name and description; the
        // importance set here does not change after the channel is first created.
        notificationManager.createNotificationChannelsCompat(new ArrayList<>(Arrays.asList(notificationChannel, notificationTripChannel, notificationSilentChannel)));
    }

    public static NotificationCompat.Builder getNotificationBuilder(Context context, String title, String text, String channelID) {
        // Auto-cancel dismisses the notification when it is tapped. BigTextStyle shows the full
        // text when expanded, while setContentText supplies the collapsed line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_telematics)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentTitle(title)
                .setColor(context.getResources().getColor(R.color.notification_color))
                .setContentText(text);

        return builder;
    }
}
