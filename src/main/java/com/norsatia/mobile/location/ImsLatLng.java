/*
 * Immutable latitude/longitude pair that converts to and from android.location.Location and
 * renders coordinates as text. Equality and hashing compare the two doubles directly, and every
 * text form rounds to five decimals.
 */
package com.norsatia.mobile.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

////////////////////////////////////////////////////////////////////////////////

public class ImsLatLng
{
////////////////////////////////////////////////////////////////////////////////
// public data
////////////////////////////////////////////////////////////////////////////////

public final double latitude;
public final double longitude;

////////////////////////////////////////////////////////////////////////////////
// public methods
////////////////////////////////////////////////////////////////////////////////

public ImsLatLng( double latitude, double longitude )
{
this.latitude = latitude;
this.longitude = longitude;
}

public Location getLocation()
{
// The provider string is the simple class name, "ImsLatLng", for callers that have no provider of
// their own.
return getLocation(ImsLatLng.class.getSimpleName());
}

public Location getLocation( @NonNull String provider )
{
Location location = new Location(provider);
location.setLatitude(this.latitude);
location.setLongitude(this.longitude);

return location;
}

public ImsLatLng( @Nullable Location location )
{
// A null Location yields the point (0.0, 0.0) rather than failing.
this.latitude = (location != null) ? location.getLatitude() : 0.0;
this.longitude = (location != null) ? location.getLongitude() : 0.0;
}

@Override
public boolean equals( Object obj )
{
if (obj == this) return true;

if (!(obj instanceof ImsLatLng)) return false;

ImsLatLng latLng = (ImsLatLng)obj;
return (latLng.latitude == this.latitude)
   && (latLng.longitude == this.longitude);
}

public String format()
{
return String.format(Locale.US, "%.5f,%.5f", latitude, longitude);
}

public String formatLatitude()
{
// Uses the device locale, so the separator may be a comma, e.g. "12,34568" under a German locale.
return String.format(Locale.getDefault(), "%.5f", latitude);
}

public String formatLongitude()
{
return String.format(Locale.getDefault(), "%.5f", longitude);
}

public double getLatitude()
{
return latitude;
}

public double getLongitude()
{
return longitude;
}

@Override
public int hashCode()
{
return Double.valueOf(latitude).hashCode()
   + (31 * Double.valueOf(longitude).hashCode());
}

@NonNull
@Override
public String toString()
{
return String.format(Locale.US, "(%.5f,%.5f)", this.latitude, this.longitude);
}
}
////////////////////////////////////////////////////////////////////////////////
