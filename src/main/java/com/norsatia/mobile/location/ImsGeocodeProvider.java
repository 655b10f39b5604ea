package com.norsatia.mobile.location;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * <p>
 * Supply location information provider from latitude/longitude and vice-versa.
 * </p>
 */
public interface ImsGeocodeProvider
{
////////////////////////////////////////////////////////////////////////////////
// abstract methods
////////////////////////////////////////////////////////////////////////////////

/**
 * Request geocode describing location for provided address.
 *
 * @param context Context to use for retrieving location.
 * @param location Address to use as input for retrieving geocode.
 * @param geocodeListener Callback handling state and providing geocode.
 */
public void requestGeocode(@NonNull Context context, @NonNull String location, @NonNull ImsGeocodeListener geocodeListener);

/**
 * Request reverse geocode describing location address for provided latitude and longitude.
 *
 * @param context Context to use for retrieving location.
 * @param location Latitude/longitude to use as input.
 * @param geocodeListener Callback handling state and providing geocode.
 */
public void requestReverseGeocode(@NonNull Context context, @NonNull ImsLatLng location, @NonNull ImsGeocodeListener geocodeListener);
}
