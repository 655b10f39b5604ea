/*
 * Mutable rectangle of minimum and maximum latitude and longitude that grows as points, Locations
 * or other bounds are folded in. Each including method changes this object and returns it for
 * chaining. setBounds always stores the smaller and larger of each pair, which keeps min at or
 * below max. mHasBounds records whether any point has been taken; while it is false the including
 * methods replace the fields instead of widening them, so the default zeros are never mixed in.
 * Longitudes are compared as plain numbers, with no wrap at ±180.
 */
package com.melriro.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

public class ImsLatLngBounds {
	protected double mMinLat;
	protected double mMinLon;
	protected double mMaxLat;
	protected double mMaxLon;
	/**
	 * False only when built from a Collection with no non-null point, or copied from such bounds;
	 * every other constructor goes through setBounds, which sets it.
	 */
	protected boolean mHasBounds;

	public ImsLatLngBounds(@NonNull ImsLatLng point) {
		this(point, point);
	}

	public ImsLatLngBounds including(@Nullable ImsLatLng point) {
		return (point != null) ? including(point.latitude, point.longitude) : this;
	}

	public ImsLatLngBounds(@NonNull Location location) {
		this(new ImsLatLng(location));
	}

	public ImsLatLngBounds including(@Nullable Location location) {
		return (location != null) ? including(new ImsLatLng(location)) : this;
	}

	public ImsLatLngBounds(@NonNull ImsLatLngBounds bounds) {
		this(bounds.mMinLat, bounds.mMinLon, bounds.mMaxLat, bounds.mMaxLon);
		// setBounds has just set the flag to true, so it is overwritten to keep a copy of empty
		// bounds empty.
		this.mHasBounds = bounds.mHasBounds;
	}

	/**
	 * An empty bounds takes the point; otherwise widens from the current fields.
	 */
	public ImsLatLngBounds including(double latitude, double longitude) {
		if (!hasBounds()) {
			return setBounds(latitude, longitude, latitude, longitude);
		}
		// Latitude 10..20 taking latitude 25 becomes 10..25; a point already inside leaves every
		// field unchanged.
		mMinLat = Math.min(mMinLat, latitude);
		mMinLon = Math.min(mMinLon, longitude);
		mMaxLat = Math.max(mMaxLat, latitude);
		mMaxLon = Math.max(mMaxLon, longitude);
		mHasBounds = true;
		return this;
	}

	public ImsLatLngBounds(@NonNull ImsLatLng point1, @NonNull ImsLatLng point2) {
		this(point1.latitude, point1.longitude, point2.latitude, point2.longitude);
	}

	public ImsLatLngBounds(double lat1, double lon1, double lat2, double lon2) {
		setBounds(lat1, lon1, lat2, lon2);
	}

	public ImsLatLngBounds(Collection<? extends ImsLatLng> points) {
		including(points);
	}

	public ImsLatLngBounds including(Collection<? extends ImsLatLng> points) {
		if ((points != null) && (points.size() > 0)) {
			for (ImsLatLng point : points) {
				if (point != null) {
					// The first non-null point seeds the box and later ones widen it; null entries
					// are skipped.
					if (hasBounds()) {
						including(point);
					} else {
						setBounds(point.latitude, point.longitude, point.latitude, point.longitude);
					}
				}
			}
		}
		return this;
	}

	public ImsLatLngBounds including(ImsLatLngBounds bounds) {
		// An empty box adopts the other box's fields directly. Otherwise the other box's two
		// corners are folded in, which covers all of it because it is a rectangle.
		if ((bounds != null) && bounds.hasBounds() && !hasBounds()) {
			return setBounds(bounds.mMinLat, bounds.mMinLon, bounds.mMaxLat, bounds.mMaxLon);
		}
		return ((bounds != null) && bounds.hasBounds()) ? including(bounds.mMinLat, bounds.mMinLon).including(bounds.mMaxLat, bounds.mMaxLon) : this;
	}

	private boolean containsLatitude(double latitude) {
		return this.mMinLat <= latitude && latitude <= this.mMaxLat;
	}

	private boolean containsLongitude(double longitude) {
		return this.mMinLon <= longitude && longitude <= this.mMaxLon;
	}

	/**
	 * Returns null, not empty bounds, when given no points or only nulls.
	 */
	@Nullable
	public static ImsLatLngBounds fromLatLng(ImsLatLng... points) {
		ImsLatLngBounds bounds = null;

		for (ImsLatLng point : points) {
			if (point != null) {
				if (bounds != null) {
					bounds.including(point);
				} else {
					bounds = new ImsLatLngBounds(point);
				}
			}
		}

		return bounds;
	}

	public boolean contains(ImsLatLng point) {
		// Points on the edges count as inside, and an empty box contains nothing.
		return hasBounds() && (point != null) && containsLatitude(point.latitude) && containsLongitude(point.longitude);
	}

	public ImsLatLng getCenter() {
		// Plain midpoint, so latitudes 10 and 20 give 15; an empty box yields (0,0) from the
		// default fields.
		return new ImsLatLng((this.mMinLat + this.mMaxLat) / 2, (this.mMinLon + this.mMaxLon) / 2);
	}

	public double getLatitudeRange() {
		return Math.abs(this.mMaxLat - this.mMinLat);
	}

	public double getLongitudeRange() {
		return Math.abs(this.mMaxLon - this.mMinLon);
	}

	public ImsLatLng getNortheast() {
		// Null while the box is empty, like getSouthwest.
		return hasBounds() ? new ImsLatLng(this.mMaxLat, this.mMaxLon) : null;
	}

	public ImsLatLng getSouthwest() {
		return hasBounds() ? new ImsLatLng(this.mMinLat, this.mMinLon) : null;
	}

	public boolean hasBounds() {
		return mHasBounds;
	}

	public boolean matches(ImsLatLngBounds bounds) {
		// Uses exact double comparison; an empty box matches nothing, not even another empty box.
		return hasBounds() && (bounds != null)
				&& this.mMinLat == bounds.mMinLat
				&& this.mMinLon == bounds.mMinLon
				&& this.mMaxLat == bounds.mMaxLat
				&& this.mMaxLon == bounds.mMaxLon;
	}

	public ImsLatLngBounds setBounds(double lat1, double lon1, double lat2, double lon2) {
		// setBounds(5, 20, 1, 10) stores latitude 1..5 and longitude 10..20, whatever order the
		// corners arrive in.
		this.mMinLat = Math.min(lat1, lat2);
		this.mMinLon = Math.min(lon1, lon2);
		this.mMaxLat = Math.max(lat1, lat2);
		this.mMaxLon = Math.max(lon1, lon2);
		this.mHasBounds = true;
		return this;
	}
}
