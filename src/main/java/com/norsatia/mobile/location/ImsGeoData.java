/*
 * Wraps the addresses returned for one geocode request together with its source and the coordinate
 * or text that was searched. Every ImsGeoAddress accessor is answered from the first address. With
 * an empty list, hasValue returns false and the other accessors return null.
 */
package com.norsatia.mobile.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Container and accessor for the results of a geocode request.
 */
public class ImsGeoData extends ImsGeoAddress {
    public enum Source {
        ANDROID,
        GOOGLE,
        MAPBOX,
        NONE
    }

    /**
     * POI selects a multi-line block of address lines and TRIP a street, city and region summary
     * when AndroidGeocodeProvider's addresses are formatted.
     */
    public enum Format {
        POI,
        TRIP
    }

    public ImsGeoData(@NonNull Source source, @NonNull ImsLatLng requestLocation, @NonNull List<ImsGeoAddress> addresses) {
        this(source, requestLocation, null, addresses);
    }

    public ImsGeoData(@NonNull Source source, @NonNull String requestAddress, @NonNull List<ImsGeoAddress> addresses) {
        this(source, null, requestAddress, addresses);
    }

    private ImsGeoData(@NonNull Source source, @Nullable ImsLatLng requestLocation, @Nullable String requestAddress, @NonNull List<ImsGeoAddress> addresses) {
        // The public constructors pass null for whichever of requestLocation and requestAddress
        // was not searched. An address search gets a base coordinate of (0, 0), which getLatLng
        // does not return because it reads the first address instead.
        super(requestAddress, requestLocation != null ? requestLocation : new ImsLatLng(0, 0));
        this.source = source;
        this.searchLocation = requestLocation;
        this.searchAddress = requestAddress;
        // Copies the caller's list, so later changes to it do not affect this object.
        this.addresses.addAll(addresses);
    }

    @NonNull
    public List<ImsGeoAddress> getAddresses() {
        // Returns the internal list, not a copy.
        return addresses;
    }

    @Override
    public @Nullable String formatAddress(@NonNull Context context, @NonNull ImsGeoData.Format fmt) {
        if (addresses.size() > 0) {
            return addresses.get(0).formatAddress(context, fmt);
        }
        return null;
    }

    @Override
    public boolean hasValue(@NonNull Part part) {
        return (addresses.size() > 0) && addresses.get(0).hasValue(part);
    }

    @Nullable
    @Override
    public String getValue(@NonNull Part part) {
        return (addresses.size() > 0) ? addresses.get(0).getValue(part) : null;
    }

    @Nullable
    @Override
    public ImsLatLng getLatLng() {
        return (addresses.size() > 0) ? addresses.get(0).getLatLng() : null;
    }

    @Nullable
    @Override
    public List<String> getLines() {
        return (addresses.size() > 0) ? addresses.get(0).getLines() : null;
    }

    @Nullable
    @Override
    public Object getNative() {
        return (addresses.size() > 0) ? addresses.get(0).getNative() : null;
    }

    public @NonNull final Source source;
    public final @Nullable ImsLatLng searchLocation;
    public final @Nullable String searchAddress;
    protected final List<ImsGeoAddress> addresses = new ArrayList<>();
}
