package com.melriro.mobile.trips;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Trip Controller interface, this must be implemented with SDK calls to get our trip controller
 * running.
 */
public interface GtaWrapper {
    /**
     * @param context the Context.
     */
    void enableDeviceDetection(@NonNull Context context);

    /**
     * @param context the Context.
     * @param reason the reason for stopping the trip.
     */
    void stopTrip(@NonNull Context context, @Nullable String reason);

    /**
     * @param context the Context.
     * @param vehicleID the ID of the vehicle initiating the trip.
     */
    void startTrip(@NonNull Context context, @Nullable String vehicleID);

    /**
     * Wakes up the trip detection.
     *
     * @param context the Context.
     */
    void wakeUp(@NonNull Context context);

    /**
     * @return the vehicle id assigned to the GTA.
     */
    @Nullable
    String getVehicleId();

    /**
     * @param context the Context.
     * @return true if the snooze is active, false otherwise.
     */
    boolean isSnooze(@NonNull Context context);

    /**
     * @param context the Context.
     * @return true if the battery is good.
     */
    boolean isBatteryGood(@NonNull Context context);

    /**
     * @param context the Context.
     * @param startTimestamp the ms start timestamp when snooze should start.
     * @param endTimestamp the ms end timestamp when snooze ends.
     */
    void scheduleSnooze(@NonNull Context context, long startTimestamp, long endTimestamp);
}
