package com.melriro.mobile.trips;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Notified whenever there is an error or warning in the trip detection, such as no permissions, no
 * connected device found, etc. The event types are the constants of TripEvent.
 */
public interface TripEventListener {
    /**
     *
     * @param context the Context.
     * @param event is a string indicating the type of trip event that occurred.
     * @param vehicle is a string that represents the vehicle related to this event.
     */
    void onTripException(@NonNull Context context, @NonNull String event, @Nullable String vehicle);
}
