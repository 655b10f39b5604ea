/*
 * Asynchronous reverse-geocoding contract: findLocation takes a coordinate and reports the outcome
 * through ImsGeocodeListener, whose result may be null.
 */
package com.melriro.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImsGeocoder {
    public interface ImsGeocodeListener {
        public void onGeocodeUpdate(@Nullable ImsGeoData result);
    }

    public void findLocation(@NonNull Context context, @NonNull ImsLatLng location, @NonNull ImsGeocodeListener listener);
}
