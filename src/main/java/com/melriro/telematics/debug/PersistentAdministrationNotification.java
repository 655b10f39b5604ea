/*
 * Posts an ongoing notification that the user cannot dismiss. Tapping it reopens the app through
 * SplashScreenActivity, and its three action buttons send start, stop and wake-up broadcasts to
 * AdministrationNotificationReceiver. Calling it again reuses the same fixed id, so it replaces
 * the notification already shown instead of adding another. Failures while building or posting are
 * swallowed, so the caller gets no signal when nothing was shown.
 */
package com.melriro.telematics.debug;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melriro.telematics.R;
import com.melriro.telematics.SplashScreenActivity;

public class PersistentAdministrationNotification {

    public static void showPersistentAdministrationNotification(@NonNull Context context) {
        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
        // The ACTION_MAIN and CATEGORY_LAUNCHER pair makes the intent look like a launcher tap.
        // SINGLE_TOP stops a second splash instance from starting when one is already on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent startTripIntent = new Intent(context, AdministrationNotificationReceiver.class);
        startTripIntent.setAction(AdministrationNotificationReceiver.INTENT_TRIP_START);
        // All three broadcasts use request code 0 but remain separate PendingIntents because their
        // actions differ. UPDATE_CURRENT refreshes an existing match, and IMMUTABLE stops the
        // receiving side from altering the intent.
        PendingIntent startIntent = PendingIntent.getBroadcast(context, 0, startTripIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent endTripIntent = new Intent(context, AdministrationNotificationReceiver.class);
        endTripIntent.setAction(AdministrationNotificationReceiver.INTENT_TRIP_STOP);
        PendingIntent endIntent = PendingIntent.getBroadcast(context, 0, endTripIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent wakeUpIntent = new Intent(context, AdministrationNotificationReceiver.class);
        wakeUpIntent.setAction(AdministrationNotificationReceiver.INTENT_TRIP_WAKE_UP);
        PendingIntent wakeUpPendingIntent = PendingIntent.getBroadcast(context, 0, wakeUpIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // On Android 8 and later the notification only appears if a channel with this id has been
        // created.
        NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(context, "c.i.t.channelID");
        mbuilder.setSmallIcon(R.drawable.notification_trip_restart).setOngoing(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.manually_start_stop)))
                .setColor(context.getResources().getColor(R.color.notification_color))
                .setContentTitle(context.getString(R.string.trip_recording))
                .setContentText(context.getString(R.string.manually_start_stop))
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.trip_recording_start, context.getString(R.string.start_upper_case), startIntent)
                .addAction(R.drawable.trip_recording_end, context.getString(R.string.end_upper_case), endIntent)
                .addAction(R.drawable.trip_recording_end, context.getString(R.string.wake_up_upper_case), wakeUpPendingIntent);
        try {
            Notification notification = mbuilder.build();
            // These flags repeat setOngoing(true) at the Notification level. NO_CLEAR adds that a
            // clear-all action leaves the notification in place.
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            try {
                // The id comes from AdministrationNotificationReceiver, and the same value is
                // needed to update or cancel this notification.
                mNotificationManager.notify(AdministrationNotificationReceiver.NOTIFICATION_START_STOP_ID, notification);
            } catch (SecurityException e) {
                // Notification could not be posted; ignored
            }
        } catch (NullPointerException e) {
            // Notification could not be built or posted; ignored
        }
    }
}
