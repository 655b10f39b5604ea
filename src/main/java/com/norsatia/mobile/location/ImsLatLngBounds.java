/*
 * Maintains a latitude/longitude box as minimum and maximum corners plus a flag telling whether
 * any point has been set. Constructors and the including methods feed points through setBounds or
 * the min/max widening in including(double, double), mutating the instance and returning it so
 * calls can be chained. Queries such as contains and the corner getters report nothing until the
 * flag is set.
 */
package com.norsatia.mobile.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

////////////////////////////////////////////////////////////////////////////////

public class ImsLatLngBounds
{
////////////////////////////////////////////////////////////////////////////////
// protected data
////////////////////////////////////////////////////////////////////////////////

protected double mMinLat;
protected double mMinLon;
protected double mMaxLat;
protected double mMaxLon;

/**
 * Stays false for the collection constructor given a null or empty collection or only null
 * entries, and for a copy of such a box; the corners then hold 0.0.
 */
protected boolean mHasBounds;

////////////////////////////////////////////////////////////////////////////////
// public methods
////////////////////////////////////////////////////////////////////////////////

public ImsLatLngBounds( @NonNull ImsLatLng latLng )
{
this(latLng, latLng);
}

public ImsLatLngBounds including( @Nullable ImsLatLng latLng )
{
return (latLng != null) ? including(latLng.latitude, latLng.longitude) : this;
}

public ImsLatLngBounds( @NonNull Location location )
{
this(new ImsLatLng(location));
}

public ImsLatLngBounds including( @Nullable Location location )
{
return (location != null) ? including(new ImsLatLng(location)) : this;
}

public ImsLatLngBounds( @NonNull ImsLatLngBounds bounds )
{
this(bounds.mMinLat, bounds.mMinLon, bounds.mMaxLat, bounds.mMaxLon);

// The four-value constructor always marks the box as set, so the source's flag is copied back to
// keep a copy of an empty box empty.
this.mHasBounds = bounds.mHasBounds;
}

public ImsLatLngBounds including( double latitude, double longitude )
{
   // Existing corners are kept once set, so this only ever grows the box; an empty box takes the point.
   if (!hasBounds())
      return setBounds(latitude, longitude, latitude, longitude);
   // Longitude is compared as a plain number, so points at 179 and -179 give a box from -179 to
   // 179, 358 degrees wide.
   mMinLat = Math.min(mMinLat, latitude);
   mMinLon = Math.min(mMinLon, longitude);
   mMaxLat = Math.max(mMaxLat, latitude);
   mMaxLon = Math.max(mMaxLon, longitude);
   this.mHasBounds = true;

return this;
}

public ImsLatLngBounds( @NonNull ImsLatLng southwest, @NonNull ImsLatLng northeast )
{
this(southwest.latitude, southwest.longitude, northeast.latitude, northeast.longitude);
}

public ImsLatLngBounds( double latitude1, double longitude1, double latitude2, double longitude2 )
{
// setBounds orders each axis, so the corners can come in any order: (10, 5) and (2, 8) give a
// minimum of (2, 5) and a maximum of (10, 8).
setBounds(latitude1, longitude1, latitude2, longitude2);
}

public ImsLatLngBounds( Collection<? extends ImsLatLng> points )
{
including(points);
}

public ImsLatLngBounds including( Collection<? extends ImsLatLng> points )
{
if ((points != null) && (points.size() > 0))
   {
   // The first non-null point sets the box and later ones widen it; null entries are skipped.
   for (ImsLatLng point : points)
      if (point != null)
         if (hasBounds())
            including(point);
         else setBounds(point.latitude, point.longitude, point.latitude, point.longitude);
   }

return this;
}

public ImsLatLngBounds including( @Nullable ImsLatLngBounds bounds )
{
// Widening by the other box's two opposite corners covers all of it.
return ( (bounds != null) && bounds.hasBounds() )
   ? including(bounds.mMinLat, bounds.mMinLon).including(bounds.mMaxLat, bounds.mMaxLon)
   : this;
}

private boolean isLatitudeInBounds( double latitude )
{
return ( mMinLat <= latitude ) && ( latitude <= mMaxLat );
}

private boolean isLongitudeInBounds( double longitude )
{
return ( mMinLon <= longitude ) && ( longitude <= mMaxLon );
}

@Nullable
public static ImsLatLngBounds fromLatLng( ImsLatLng... latLngs )
{
ImsLatLngBounds latLngBounds = null;

// Returns null when no argument is non-null, including a call with no arguments.
for (ImsLatLng latLng : latLngs)
   if (latLng != null)
      if (latLngBounds == null)
         latLngBounds = new ImsLatLngBounds(latLng);
      else latLngBounds = latLngBounds.including(latLng);

return latLngBounds;
}

public boolean contains( ImsLatLng location )
{
// Edges are inclusive, and an unset box contains nothing.
return hasBounds() && (location != null)
   && isLatitudeInBounds(location.latitude)
   && isLongitudeInBounds(location.longitude);
}

public ImsLatLng getCenter()
{
// Does not check hasBounds, so an unset box gives (0, 0).
return new ImsLatLng((mMinLat + mMaxLat) / 2, (mMinLon + mMaxLon) / 2);
}

public double getLatitudeRange()
{
return Math.abs(mMaxLat - mMinLat);
}

public double getLongitudeRange()
{
return Math.abs(mMaxLon - mMinLon);
}

public ImsLatLng getNortheast()
{
return hasBounds()
   ? new ImsLatLng(mMaxLat, mMaxLon)
   : null;
}

public ImsLatLng getSouthwest()
{
return hasBounds()
   ? new ImsLatLng(mMinLat, mMinLon)
   : null;
}

public boolean hasBounds()
{
return this.mHasBounds;
}

public boolean matches( ImsLatLngBounds latLngBounds )
{
// Compares exact doubles and checks only this box's flag.
return hasBounds()
   && (latLngBounds != null)
   && (mMinLat == latLngBounds.mMinLat)
   && (mMinLon == latLngBounds.mMinLon)
   && (mMaxLat == latLngBounds.mMaxLat)
   && (mMaxLon == latLngBounds.mMaxLon);
}

public ImsLatLngBounds setBounds( double latitude1, double longitude1, double latitude2, double longitude2 )
{
mMinLat = Math.min(latitude1, latitude2);
mMinLon = Math.min(longitude1, longitude2);
mMaxLat = Math.max(latitude1, latitude2);
mMaxLon = Math.max(longitude1, longitude2);
mHasBounds = true;

return this;
}
}
////////////////////////////////////////////////////////////////////////////////
