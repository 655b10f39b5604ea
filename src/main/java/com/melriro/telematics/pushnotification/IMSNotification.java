/*
 * Builds and posts Android system notifications that open the telematics main screen when tapped.
 * Each instance holds a title, a one-line summary, the full body and an icon. The show methods
 * pick a notification id, getNotification builds the notification through getBuilder, and the
 * notification manager posts it under that id. A static counter shared by all instances supplies
 * ids for ordinary posts, while the options alert uses one fixed id so it can be replaced or
 * cancelled by cancelPushNotification.
 */
package com.melriro.telematics.pushnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melriro.telematics.R;
import com.melriro.telematics.mainscreen.TelematicsActivity;
import com.melriro.utility.android.ImsPreferences;
import com.melriro.utility.log.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class IMSNotification {

    public static final String TAG = "IMSNotification";
    /**
     * Lower 16 bits of the class hash code, so the value lies between 0 and 65535;
     * showOptionsALERT posts under this id and cancelPushNotification removes it.
     */
    protected static final int PUSH_NOTIFICATION_ID_OPTIONS = IMSNotification.class.hashCode() & 0xFFFF;

    /**
     * Shared by every instance; getNotifID increments it before each counter-based post, and
     * getBuilder reads its current value as the PendingIntent request code.
     */
    private static AtomicInteger notificationIdCounter = new AtomicInteger();

    protected String mTitle;
    protected String mContentShort;
    protected String mContentText;
    protected int mIconResourceId;

    public IMSNotification(String title, @NonNull String contentText, int iconResourceId) {
        mTitle = title;
        // For "Trip scored" followed by a newline and "Tap for details", the collapsed text is
        // "Trip scored"; text with no newline is kept whole. contentText must not be null.
        mContentShort = contentText.split("\\n")[0]; //limit to space up to first newline
        mContentText = contentText; // show entire body in expanded form
        mIconResourceId = iconResourceId;
    }

    public static void cancelNotification(@NonNull Context context, int id) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        try {
            // Exceptions thrown while cancelling are logged and not rethrown.
            notificationManager.cancel(id);
        } catch (Exception exception) {
            Log.Error(TAG, "Cancel notification", exception);
        }
    }

    public static void cancelPushNotification(@NonNull Context context) {
        cancelNotification(context, PUSH_NOTIFICATION_ID_OPTIONS);
    }

    protected NotificationCompat.Builder getBuilder(Context context, Intent intent, String channelId) {
        // The request code is the counter's current value, which in show, showALERT and
        // showRewards equals the id just taken by getNotifID, so each of those posts gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of a matching one and
        // FLAG_ONE_SHOT lets it fire once.
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, notificationIdCounter.get(), intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The collapsed view shows mContentShort and the expanded BigTextStyle view shows the
        // whole body; auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setTicker(mTitle)
                .setContentTitle(mTitle)
                .setContentText(mContentShort)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mContentText))
                .setColor(context.getResources().getColor(R.color.notification_color))
                .setContentIntent(contentIntent)
                .setSmallIcon(mIconResourceId)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_ALARM);

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        int importance = NotificationManagerCompat.IMPORTANCE_DEFAULT;
        // Runs on every build, so the caller's channel id is registered before the notification is
        // posted on it; only the id varies, the visible channel name is fixed.
        NotificationChannel channel = new NotificationChannel(channelId, "Telematics-Notifications", importance);
        Log.d(TAG, "createNotificationChannel " + channelId);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.createNotificationChannel(channel);
        return builder;
    }


    public Integer getNotifID() {
        // Atomic increment keeps ids distinct across concurrent posts; the first id handed out is
        // 1.
        return notificationIdCounter.incrementAndGet();
    }

    protected Notification getNotification(Context context, String channelId) {
        // Vibration is added to the built notification's defaults, on top of the sound set in the
        // builder.
        Notification notification = getBuilder(context, getTelematicsActivityIntent(context), channelId).build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }

    protected Intent getTelematicsActivityIntent(Context context) {
        Intent intent = new Intent(context, TelematicsActivity.class);
        // NEW_TASK lets the activity start from a non-activity context such as a service;
        // CLEAR_TASK clears any existing task so the main screen starts as its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public void show(Context context, String channelId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int pushNotificationID = getNotifID();
        notificationManager.notify(pushNotificationID, getNotification(context, channelId));
    }

    public void showALERT(Context context,  String channelId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int pushNotificationID = getNotifID();
        // Posts the same way as show, under a fresh counter id.
        notificationManager.notify(pushNotificationID, getNotification(context, channelId));
    }

    public void showOptionsALERT(Context context,  String channelId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Fixed id: posting again replaces the previous options alert instead of stacking. The
        // counter is not incremented here, so the PendingIntent request code reuses the last id
        // handed out.
        notificationManager.notify(PUSH_NOTIFICATION_ID_OPTIONS, getNotification(context, channelId));
    }

    public void showRewards(Context context, String channelId) {
        // The preference flag is written before the notification is posted.
        ImsPreferences.putBoolean(context, "showRewards", true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int pushNotificationID = getNotifID();
        notificationManager.notify(pushNotificationID, getNotification(context, channelId));
    }

}
