package com.norsatia.mobile.location;

import androidx.annotation.Nullable;

/**
 * Receives the result of a geocode request.
 */
public interface ImsGeocodeListener {

    /**
     * Called with null when no lookup could be made. The calling thread depends on the provider.
     */
    void onGeocodeUpdate(@Nullable ImsGeoData result);
}
