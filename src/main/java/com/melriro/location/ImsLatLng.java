/*
 * Immutable latitude/longitude pair that converts to and from android.location.Location and
 * formats itself as text. Equality compares both doubles exactly, and hashCode combines the same
 * two values. A null Location becomes (0,0), so that point can't be told apart from a real fix at
 * that coordinate.
 */
package com.melriro.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class ImsLatLng {
    public final double latitude;
    public final double longitude;

    public ImsLatLng(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location getLocation() {
        // Uses the class's simple name, "ImsLatLng", as the provider string.
        return getLocation(ImsLatLng.class.getSimpleName());
    }

    public Location getLocation(@NonNull final String provider) {
        final Location location = new Location(provider);

        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);
        return location;
    }

    public ImsLatLng(@Nullable Location location) {
        this.latitude = (location != null) ? location.getLatitude() : 0;
        this.longitude = (location != null) ? location.getLongitude() : 0;
    }

    @Override
    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    public boolean equals(final Object object) {
        if (object == this) {
          return true;
        } else if (object instanceof ImsLatLng) {
            final ImsLatLng point = (ImsLatLng)object;
            // No tolerance is applied: 1.0 and 1.0000001 are different points, even though
            // format() prints both as 1.00000.
            return ((point.latitude == this.latitude) && (point.longitude == this.longitude));
        } else {
            return false;
        }
    }

    @NonNull
    public String format() {
        // Five decimals with a dot and no space, so (12.3456789, -4.5) gives "12.34568,-4.50000".
        return String.format(Locale.US, "%.5f,%.5f", latitude, longitude);
    }

    @NonNull
    public String formatLatitude() {
        // Uses the device locale, so the decimal mark may be a comma. format() and toString
        // use Locale.US and always give dots.
        return String.format(Locale.getDefault(), "%.5f", latitude);
    }

    @NonNull
    public String formatLongitude() {
        return String.format(Locale.getDefault(), "%.5f", longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int hashCode() {
        // Longitude's hash is weighted by 31, so swapping the two values usually gives a different
        // hash.
        return Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode() * 31;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.US, "(%.5f,%.5f)", this.latitude, this.longitude);
    }
}
