/*
 * Builds and shows trip notifications and opens the screens behind them, all through static
 * methods. getNotificationFactory returns a TripNotificationFactory whose two notifications are
 * built only when isNotificationTypeAllowed permits their type, and are null otherwise. The same
 * rule gates showEndOfTripNotification and showRecordingTripNotification. The end-of-trip path
 * first cancels the two driving notifications. startActivity launches the screen for a
 * notification type and adds the trip's id, times and vehicle id when a trip is given.
 */
package com.melriro.telematics.tripdetection;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationManagerCompat;

import com.norsatia.mobile.log.Log;
import com.melriro.globaltrackingalgorithm.TripNotificationFactory;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.utils.TripNotification;
import com.melriro.telematics.utils.TripNotificationIntent;
import com.melriro.utility.android.ImsPreferences;

import org.jetbrains.annotations.TestOnly;

/**
 * Class used to encapsulate the Notification Manager.
 */

public class TripNotificationManager {
    private static final String LOG_TAG = "TripNotificationManager";
    /**
     * Id that cancelPermissionNotification removes; it is static but not final.
     */
    private static int permissionNotificationId = 987654321;

    /**
     * Init Notification Factory that will handle notifications creation.
     *
     * @param context Application context
     * @return Notification factory instance to create notifications
     */
    protected static TripNotificationFactory getNotificationFactory(@NonNull Context context) {
        // Uses the API level of the running device.
        return getNotificationFactory(context, Build.VERSION.SDK_INT);
    }

    /**
     * Open the activity for the given notification type.
     */
    public static void startActivity(@NonNull Context context, @NonNull TripNotification.NotificationType type) {
        // With no trip, the intent carries only the notification type.
        TripNotificationManager.startActivity(context, type, null);
    }

    /**
     * Init Notification Factory that will handle notifications creation.
     *
     * @param context  Application context
     * @param sdkLevel Android SDK level
     * @return Notification factory instance to create notifications
     */
    @VisibleForTesting
    @TestOnly
    protected static TripNotificationFactory getNotificationFactory(@NonNull final Context context, final int sdkLevel) {
        // sdkLevel is fixed when the factory is created, while config and preferences are read on
        // each call. For example, a factory made with level 25 always returns null from
        // getTripRecordingStartedNotification.
        return new TripNotificationFactory() {

            @Override
            public Notification getTripStartedNotification() {
                // A null return means the caller gets no notification for this type.
                if (TripNotificationManager.isNotificationAllowed(context, sdkLevel, TripNotification.NotificationType.RECORDING_STARTED)) {
                    return new TripNotification(context, TripNotification.NotificationType.RECORDING_STARTED).getTripNotification(context);
                } else {
                    Log.e(LOG_TAG, "getTripStartedNotification null");
                    return null;
                }
            }

            @Override
            public Notification getTripRecordingStartedNotification() {
                if (TripNotificationManager.isNotificationAllowed(context, sdkLevel, TripNotification.NotificationType.PRE_TRIP_RECORDING_STARTED)) {
                    return new TripNotification(context, TripNotification.NotificationType.PRE_TRIP_RECORDING_STARTED).getTripNotification(context);
                } else {
                    Log.e(LOG_TAG, "getTripRecordingStartedNotification null");
                    return null;
                }
            }
        };
    }

    /**
     * Open the activity for the given notification type and trip.
     */
    public static void startActivity(@NonNull Context context, @NonNull TripNotification.NotificationType type, @Nullable Trip trip) {

        Intent i;
        // Trip id, start time, end time and vehicle id travel in the intent.
        if (trip != null) {
            i = new TripNotificationIntent(context, type, trip.getTripId(), trip.getTripStatTime(), trip.getTripEndTime(), trip.getVehicleId());

        } else {
            i = new TripNotificationIntent(context, type);
        }
        // Launches only when some activity resolves the intent; otherwise the call does nothing.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        }
    }

    /**
     * Package-visible pass-through to the private rule, so the factory and tests share one check.
     */
    static boolean isNotificationAllowed(Context context, int sdkVersion, TripNotification.NotificationType type) {
        return isNotificationTypeAllowed(context, sdkVersion, type);
    }

    /**
     * Get enabled notification flag
     *
     * @param context  Application context
     * @param sdkVersion  Android SDK level
     * @param type  Notification type
     * @return True if the notification type is allowed to display
     */
    private static boolean isNotificationTypeAllowed(@NonNull Context context, int sdkVersion, @NonNull TripNotification.NotificationType type) {
        // RECORDING_COMPLETED needs all four conditions, PRE_TRIP_RECORDING_STARTED needs API
        // level 26 or higher, and every other type is always allowed.
        switch (type) {
            // Needs the trip notification config flag, mobile enrollment with a vehicle
            // identifier, the user's end-of-trip setting and a non-trial account. The setting
            // falls back to a resource default when the user has not set it.
            case RECORDING_COMPLETED:
                return AppConfig.getInstance(context).showTripNotification() &&
                    AppConfig.getInstance(context).getUserEnrollmentType() == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER &&
                    ImsPreferences.getBoolean(context, R.string.key_settings_trip_end_notification, context.getResources().getBoolean(R.bool.default_settings_trip_end_notification)) &&
                    !GrantingTicketManager.isTrialAccount(context);
            case PRE_TRIP_RECORDING_STARTED:
                return sdkVersion >= 26;
            default:
                return true;
        }
    }

    /**
     * Remove permission notification
     *
     * @param context Application context
     */
    public static void cancelPermissionNotification(@NonNull Context context) {
        // The application context is used, so any context the caller passes works.
        NotificationManagerCompat.from(context.getApplicationContext()).cancel(permissionNotificationId);
    }

    /**
     * Remove driving notifications from notification bar
     */
    public static void cancelTripNotifications(Context context) {
        Log.d(LOG_TAG, "cancelTripNotifications");

        // Get a notification manager compat
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Both fixed ids are cancelled; cancelling an id with nothing posted under it has no
        // effect.
        notificationManager.cancel(23453654);
        notificationManager.cancel(23453655);
    }

    public static void showEndOfTripNotification(@NonNull Context context, @NonNull Trip trip) {
        Log.d(LOG_TAG, "showEndOfTripNotification " + trip.mTripId);

        //Notification cancel
        cancelTripNotifications(context);

        // The driving notifications were already cleared above, so they disappear even when the
        // completion notification is not allowed.
        if(isNotificationTypeAllowed(context, Build.VERSION.SDK_INT, TripNotification.NotificationType.RECORDING_COMPLETED)) {
            new TripNotification(context, TripNotification.NotificationType.RECORDING_COMPLETED, trip).show(context);
        }
    }

    public static void showRecordingTripNotification(@NonNull Context context) {
        // Shown only when the RECORDING_STARTED type is allowed; under the current rule, that is
        // always.
        if(isNotificationTypeAllowed(context, Build.VERSION.SDK_INT, TripNotification.NotificationType.RECORDING_STARTED)) {
            new TripNotification(context, TripNotification.NotificationType.RECORDING_STARTED).show(context);
        }
    }
}
