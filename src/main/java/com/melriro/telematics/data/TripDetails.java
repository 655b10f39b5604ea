/*
 * Serializable holder of the user, vehicle and trip ids for one trip. Values are stored as given,
 * with no checks, and all three can be changed through setters.
 */
package com.melriro.telematics.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Utility class for storing tripScore details.
 */
public class TripDetails implements Serializable {
    private String tripId;
    private String userId;
    private String vehicleId;

    /**
     * Only vehicleId is marked nullable; userId and tripId are stored as passed.
     */
    public TripDetails(final String userId, @Nullable final String vehicleId, final String tripId) {
        this.userId = userId;
        this.vehicleId = vehicleId;
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
