/*
 * Posts and cancels notifications through the system NotificationManager. createNotification
 * starts from getNotificationBuilder and sets title, text, big-text style and icon again. It adds
 * the default notification sound, the alarm category and default vibration, optionally attaches
 * the intent as a back-stack PendingIntent, and posts under requestId. Posting again with the same
 * id replaces the shown notification, and cancelNotification with that id removes it.
 */
package com.melriro.globaltrackingalgorithm.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.melriro.globaltrackingalgorithm.R;

public class NotificationHelper {

    /**
     * id must match the requestId passed to createNotification for the same notification.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void createNotification(
            Context context, Intent intent, String title, String message, int requestId) {
        TaskStackBuilder create = TaskStackBuilder.create(context);
        create.addNextIntent(intent);
        // The same icon goes to the base builder and is set again below.
        int iconResourceId = R.drawable.common_google_signin_btn_icon_dark;
        NotificationCompat.Builder notificationBuilder =
                getNotificationBuilder(context, iconResourceId, title, message);
        notificationBuilder
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(iconResourceId)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setDefaults(Notification.DEFAULT_VIBRATE);
        if (intent != null) {
            // ONE_SHOT lets the intent fire once. IMMUTABLE is required for pending intents on
            // Android 12 and later. Each call uses requestId as request code and updates extras.
            notificationBuilder.setContentIntent(
                    create.getPendingIntent(
                            requestId,
                            PendingIntent.FLAG_ONE_SHOT
                                    | PendingIntent.FLAG_IMMUTABLE
                                    | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // requestId serves both as the notification id and as the PendingIntent request code.
        notificationManager.notify(requestId, notificationBuilder.build());
    }

    public static NotificationCompat.Builder getNotificationBuilder(
            Context context, int notificationIcon, String title, String message) {
        context.getResources().getColor(R.color.common_google_signin_btn_text_dark);
        // On Android 8 and later the notification shows only if a channel with this id has been
        // created. setAutoCancel dismisses the notification when the user taps it.
        return new NotificationCompat.Builder(context, "noisyChannel")
                .setAutoCancel(true)
                .setSmallIcon(notificationIcon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentTitle(title)
                .setColor(
                        context.getResources()
                                .getColor(R.color.common_google_signin_btn_text_light_pressed))
                .setContentText(message);
    }
}
