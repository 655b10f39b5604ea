package com.norsatia.mobile.utility;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A simple class to help build the Bundle that is used when starting an activity.
 */
public class Extras {

    /**
     * Key values carry the class simple name as a prefix, such as "Extras.VEHICLE_ID". Readers
     * must use these constants, not the bare names.
     */
    public static final String VEHICLE_ID = Extras.class.getSimpleName() + ".VEHICLE_ID";
    public static final String USER_ID = Extras.class.getSimpleName() + ".USER_ID";

    /**
     * One Bundle backs every put and is what build returns, so puts made after build still change
     * that bundle.
     */
    private final Bundle bundle;

    /**
     * Instantiate a new Extras
     */
    public Extras() {

        bundle = new Bundle();
    }

    /**
     * Add a String value to the extras
     *
     * @param key   the extras key
     * @param value the extra value
     * @return this extras for chaining.
     */
    public Extras put(@NonNull String key, @Nullable String value) {

        // A later put with the same key replaces the earlier value, even one of another type.
        bundle.putString(key, value);
        return this;
    }

    /**
     * Add a integer value to the extras
     *
     * @param key   the extras key
     * @param value the extra value
     * @return this extras for chaining.
     */
    public Extras put(@NonNull String key, int value) {

        bundle.putInt(key, value);
        return this;
    }

    /**
     * Add a Long value to the extras
     *
     * @param key   the extras key
     * @param value the extra value
     * @return this extras for chaining.
     */
    public Extras put(@NonNull String key, long value) {

        bundle.putLong(key, value);
        return this;
    }

    /**
     * Add a Boolean value to the extras
     *
     * @param key   the extras key
     * @param value the extra value
     * @return this extras for chaining.
     */
    public Extras put(@NonNull String key, boolean value) {

        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * Add a parcelable value to the extra map
     *
     * @param key   the extras key
     * @param value the extra value
     * @return this extras for chaining.
     */
    public Extras put(@NonNull String key, Parcelable value) {

        bundle.putParcelable(key, value);
        return this;
    }

    /**
     * Convert the map of extras into a Bundle
     *
     * @return the created bundle with the map of extra fields.
     */
    public Bundle build() {

        // Returns the same instance each time, not a copy.
        return bundle;
    }

    /**
     * Add a serializable value to the extras
     *
     * @param key   the extras key
     * @param value the extra value
     * @return this extras for chaining.
     */
    public Extras putSerializable(@NonNull String key, Serializable value) {

        bundle.putSerializable(key, value);
        return this;
    }

    /**
     * Adds a vehicle ID String value to the extras with key Extras.VEHICLE_ID
     *
     * @param vehicleId the extra value
     * @return this extras for chaining.
     */
    public Extras putVehicleId(@Nullable String vehicleId) {

        // The id is stored under VEHICLE_ID; a null id is stored as a null value.
        bundle.putSerializable(VEHICLE_ID, vehicleId);
        return this;
    }
}
