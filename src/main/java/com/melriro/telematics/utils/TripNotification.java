/*
 * Builds and posts the notification for a trip-recording event. Each instance holds a
 * NotificationType and a TripNotificationIntent, either passed in or built from a context, a type
 * and an optional Trip. getTripNotification chooses text, channel, priority, sound and tap action
 * from the type, and show posts the result. The started types give quiet, minimum-priority
 * notifications, while the other types alert with sound, vibration and expanded text that opens
 * the intent's screen when tapped. Posting and cancelling both use one fixed id, so each new post
 * replaces the last one.
 */
package com.melriro.telematics.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;

public class TripNotification {

    public static final String TAG = "TripNotification";
    public static final int ONGOING_NOTIFICATION_ID = 23453654;
    public static final int NOTIFICATION_COMPLETED_ID = 23453655;

    public enum NotificationType {
        RECORDING_START_STOP,
        RECORDING_COMPLETED,
        RECORDING_STARTED,
        PRE_TRIP_RECORDING_STARTED
    }

    private TripNotificationIntent intent;
    private NotificationType notificationType;
    /**
     * When null, getTripNotification chooses the text from the notification type.
     */
    private String contentText;

    public TripNotification(@NonNull TripNotificationIntent intent) {
        // The type is read back from the intent's extra and is null if the intent has none;
        // getTripNotification then treats it like a completed notification.
        notificationType = intent.getNotificationType();
        this.intent = intent;
    }

    public TripNotification(@NonNull Context context, @NonNull NotificationType notificationType) {
        this.notificationType = notificationType;
        intent = new TripNotificationIntent(context, notificationType);
    }

    public TripNotification(@NonNull Context context, @NonNull NotificationType notificationType, @NonNull Trip trip) {
        this.notificationType = notificationType;
        intent = new TripNotificationIntent(context, notificationType, trip);
    }


    public Notification getTripNotification(Context context) {
        // This id serves as the PendingIntent request code and decides auto-cancel: the started
        // types use ONGOING_NOTIFICATION_ID, while every other type, null included, uses
        // NOTIFICATION_COMPLETED_ID and is dismissed on tap.
        int id = ONGOING_NOTIFICATION_ID;
        if (notificationType != NotificationType.RECORDING_STARTED && notificationType != NotificationType.PRE_TRIP_RECORDING_STARTED) {
            id = NOTIFICATION_COMPLETED_ID;
        }

        String title = context.getString(R.string.app_name);
        boolean btConnected = false;
        // RECORDING_STARTED always counts as connected; other types count as connected when the
        // intent carries a vehicle id.
        if (notificationType == NotificationType.RECORDING_STARTED) {
            btConnected = true;
        } else {
            btConnected = intent.wasBluetoothConnected();
        }

        AppConfig cfg = AppConfig.getInstance(context);

        String text = contentText;
        if (text == null) {
            if (notificationType == NotificationType.PRE_TRIP_RECORDING_STARTED) {
                text = context.getString(R.string.trip_detected_notification);
            } else if (notificationType == NotificationType.RECORDING_STARTED) {
                text = context.getString(R.string.trip_started_notification);
            } else {
                // The completed text depends on whether trip upload needs a vehicle association;
                // for example, with association required and no vehicle id in the intent, the "not
                // verified by bluetooth" message is used.
                if (cfg.isVehicleAssociationRequiredForTripUpload()) {
                    if (btConnected) {
                        text = context.getString(R.string.drive_complete_message_verified_by_bluetooth);
                    } else {
                        text = context.getString(R.string.drive_complete_message_not_verified_by_bluetooth);
                    }
                } else {
                    text = context.getString(R.string.drive_complete_message);
                }
            }
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a newer trip's details win; FLAG_IMMUTABLE stops receivers from
        // altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String notificationChannelID = "c.i.t.trip_notifications_channel";
        // Pre-trip detection uses a separate silent channel; on Android 8 and later, the channel's
        // settings govern sound and importance.
        if (notificationType == NotificationType.PRE_TRIP_RECORDING_STARTED) {
            notificationChannelID = "c.i.t.silent_notification_channel";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelID)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setColor(context.getColor(R.color.notification_color))
                .setSmallIcon(R.drawable.notification_telematics)
                .setAutoCancel(id == NOTIFICATION_COMPLETED_ID);

        // Only the alerting branch attaches pendingIntent, so the two started types carry no tap
        // action.
        if (notificationType == NotificationType.PRE_TRIP_RECORDING_STARTED || notificationType == NotificationType.RECORDING_STARTED) {
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
        } else {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(alarmSound)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setCategory(Notification.CATEGORY_ALARM);
        }

        Notification tripNotification = builder.build();

        // Vibration is set through the defaults field after build for every type but pre-trip
        // detection, RECORDING_STARTED included.
        if (notificationType != NotificationType.PRE_TRIP_RECORDING_STARTED) {
            // Adding vibration to the notification
            tripNotification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        return tripNotification;
    }

    public void show(Context context) {
        showCancelCompleteNotification(context, getTripNotification(context));
    }

    /**
     * Posts the given notification, or cancels the one under the same id when passed null;
     * exceptions from cancel are ignored.
     */
    public void showCancelCompleteNotification(Context context, final Notification tripNotification) {
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(context);
        if (tripNotification != null) {
            notificationMgr.notify(NOTIFICATION_COMPLETED_ID, tripNotification);
        } else {
            try {
                notificationMgr.cancel(NOTIFICATION_COMPLETED_ID);
            }
            catch (Exception ex) {
                // ignored
            }

        }
    }

}
