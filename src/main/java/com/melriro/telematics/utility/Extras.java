package com.melriro.telematics.utility;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Helper class for creating Bundles for use as
 * {@link android.content.Intent} Extras or Fragment arguments.
 * <p>
 * Keys for common extras are defined here as public statics, prefixed with
 * the simple name of this class.
 * </p>
 */
public class Extras {
    public static final String VEHICLE_ID;
    public static final String USER_ID;

    static {
        // Keys are built from the simple class name, so VEHICLE_ID is "Extras.VEHICLE_ID".
        // Renaming the class changes every key, and extras written under the old name no longer
        // match.
        final String E = Extras.class.getSimpleName();
        VEHICLE_ID = E + ".VEHICLE_ID";
        USER_ID = E + ".USER_ID";
    }

    /**
     * build() hands back this same Bundle, not a copy, so a put made after build() still shows up
     * in it.
     */
    private final Bundle bundle = new Bundle();

    public Extras put(@NonNull final String key, @Nullable final String value) {
        bundle.putString(key, value);
        return this;
    }

    public Extras put(@NonNull final String key, final int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Extras put(@NonNull final String key, final long value) {
        bundle.putLong(key, value);
        return this;
    }

    public Extras put(@NonNull final String key, final boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Extras put(@NonNull final String key, final Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }

    public Extras putSerializable(@NonNull final String key, final Serializable serializable) {
        bundle.putSerializable(key, serializable);
        return this;
    }

    /**
     * Written with putSerializable under VEHICLE_ID. A null id still stores the key, with a null
     * value.
     */
    public Extras putVehicleId(@Nullable final String id) {
        bundle.putSerializable(VEHICLE_ID, id);
        return this;
    }
}
