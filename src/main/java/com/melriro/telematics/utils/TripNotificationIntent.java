/*
 * An Intent that opens the trip-recording screen and carries the notification type and trip
 * details as extras. The shorter constructors delegate to the full one, passing either a Trip's
 * fields or nulls and zeros. The full constructor looks up the screen in AppConfig and sets the
 * target class and task flags. TripNotification reads the type and the bluetooth hint back through
 * the two accessors.
 */
package com.melriro.telematics.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.screens.navigation.TelematicsScreen;

public class TripNotificationIntent extends Intent {
    public TripNotificationIntent(Intent intent) {
        super(intent);
    }

    public TripNotificationIntent(@NonNull Context context, @NonNull TripNotification.NotificationType notificationType) {
        // Without a trip, tripId and vehicleId are null and both times are 0, so
        // wasBluetoothConnected returns false.
        this(context, notificationType, null, 0, 0, null);
    }

    public TripNotificationIntent(@NonNull Context context, @NonNull TripNotification.NotificationType notificationType,
                                  @NonNull Trip trip) {
        this(context, notificationType, trip.getTripId(), trip.getTripStatTime(), trip.getTripEndTime(), trip.getVehicleId());
    }

    public TripNotificationIntent(@NonNull Context context, @NonNull TripNotification.NotificationType notificationType,
                                  @Nullable String tripId, long startTime, long endTime, @Nullable String vehicleId) {
        AppConfig cfg = AppConfig.getInstance(context);
        TelematicsScreen screen = cfg.findScreen(R.id.screen_trip_recording);
        // When the screen is not configured, the intent gets no target class but still carries
        // every extra.
        if (screen != null) {
            this.setClass(context, screen.activityClass);
            this.addFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP);
            // The started and completed types also clear the task and stay out of recents; the
            // pre-trip and start/stop types get only NEW_TASK and CLEAR_TOP.
            if (notificationType == TripNotification.NotificationType.RECORDING_STARTED ||
                    notificationType == TripNotification.NotificationType.RECORDING_COMPLETED) {
                this.addFlags(FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        else {
            Log.e(TripNotification.TAG, "Cannot find trip recording screen");
        }

        // The type is stored as its enum ordinal, so getNotificationType depends on declaration
        // order; for example, RECORDING_COMPLETED is stored as 1.
        this.putExtra("notification type", notificationType.ordinal());
        this.putExtra("trip_id", tripId);
        this.putExtra("start_trip", startTime);
        this.putExtra("end_trip", endTime);
        this.putExtra("vehicle_id", vehicleId);
    }

    @Nullable
    public TripNotification.NotificationType getNotificationType() {
        TripNotification.NotificationType type = null;
        if (this.hasExtra("notification type")) {
            type = TripNotification.NotificationType.values()[this.getIntExtra("notification type", 0)];
        }
        return type;
    }

    public boolean wasBluetoothConnected() {
        // Any vehicle id extra, even an empty string, counts as a sign that bluetooth was
        // connected.
        return this.getStringExtra("vehicle_id") != null;
    }
}
