/*
 * Wraps the list of addresses a geocoder returned for one search, and records which Source
 * answered and whether the search was by coordinate or by text. Each value accessor reads only the
 * first address and yields null or false when the list is empty, so the base class's own parts map
 * and location are not consulted through these overrides. The base toString calls hasValue and
 * getValue, so it too shows the first address's COMBINED text. Both public constructors pass
 * through one private constructor that sets exactly one of searchLocation and searchAddress.
 */
package com.melriro.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ImsGeoData extends ImsGeoAddress {
	public enum Format {
		POI,
		TRIP,
	}

	public enum Source {
		ANDROID,
		GOOGLE,
		MAPBOX,
		NONE
	}

	@NonNull
	public final Source source;
	@NonNull
	protected final List<ImsGeoAddress> addresses = new ArrayList<>();
	@Nullable
	public final ImsLatLng searchLocation;
	/**
	 * Declares its own searchAddress, which hides the protected base field of the same name; the
	 * constructor gives both fields the same value.
	 */
	@Nullable
	public final String searchAddress;

	public ImsGeoData(@NonNull final Source source, @NonNull final ImsLatLng location, @NonNull final List<ImsGeoAddress> addresses) {
		this(source, location, null, addresses);
	}

	public ImsGeoData(@NonNull final Source source, @NonNull final String address, @NonNull final List<ImsGeoAddress> addresses) {
		this(source, null, address, addresses);
	}

	private ImsGeoData(@NonNull final Source source, @Nullable final ImsLatLng location, @Nullable final String address, @NonNull final List<ImsGeoAddress> addresses) {
		// A text search gives the base a (0,0) location, but getLatLng is overridden, so that
		// value is never returned through it; searchLocation keeps the null.
		super(address, (location != null) ? location : new ImsLatLng(0, 0));
		this.source = source;
		this.searchLocation = location;
		this.searchAddress = address;
		// Copies the entries, so later changes to the caller's list are not seen here;
		// getAddresses hands out this internal list itself.
		this.addresses.addAll(addresses);
	}

	@Override
	@Nullable
	public String formatAddress(@NonNull final Context context, @NonNull final Format type) {
		if (addresses.size() > 0) {
			return addresses.get(0).formatAddress(context, type);
		}
		return null;
	}

	@NonNull
	public List<ImsGeoAddress> getAddresses() {
		return addresses;
	}

	@Nullable
	@Override
	public ImsLatLng getLatLng() {
		if (addresses.size() > 0) {
			return addresses.get(0).getLatLng();
		}
		return null;
	}

	@Nullable
	@Override
	public List<String> getLines() {
		if (addresses.size() > 0) {
			return addresses.get(0).getLines();
		}
		return null;
	}

	@Nullable
	@Override
	public Object getNative() {
		if (addresses.size() > 0) {
			return addresses.get(0).getNative();
		}
		return null;
	}

	@Nullable
	@Override public String getValue(final @NonNull Part type) {
		if (addresses.size() > 0) {
			return addresses.get(0).getValue(type);
		}
		return null;
	}

	@Override
	public boolean hasValue(final @NonNull Part type) {
		return (addresses.size() > 0) && addresses.get(0).hasValue(type);
	}
}
