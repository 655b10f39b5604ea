package com.norsatia.mobile.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

////////////////////////////////////////////////////////////////////////////////

public class ImsLocationManager implements ImsLocationProvider, ImsGeocodeProvider
{
////////////////////////////////////////////////////////////////////////////////
// private static data
////////////////////////////////////////////////////////////////////////////////

/**
 * Log tag used with logging messages.
 */
private static final String logTag = "ImsLocationManager";

/**
 * Singleton access to shared instance of location manager.
 */
private static ImsLocationManager INSTANCE;

////////////////////////////////////////////////////////////////////////////////
// private data
////////////////////////////////////////////////////////////////////////////////

/**
 * Track collection of registered listeners for location updates.
 */
private final Set<ImsLocationListener> listeners = new CopyOnWriteArraySet<>();

/**
 * Collection of registered location providers for locating device requests.
 */
private final List<ImsLocationProvider> providers = new ArrayList<>();

/**
 * Geocode provider mapping addresses to latitude/longitude values.
 */
private final CachingGeocodeProvider geocoder = new CachingGeocodeProvider();

/**
 * Track latest forwarded location.
 */
private Location latestLocation;

/**
 * Parameters of the running location updates, kept while listeners are registered.
 */
private Context updateContext;
private long updateMilliseconds;
private long updateMeters;

/**
 * Callback listener handling updates from location provider for location updates.
 */
private final ImsLocationListener updateListener = new ImsLocationListener()
{
@Override
public void onLocationUpdate( @Nullable Location location )
{
// The fix is recorded before fan-out so getLatestLocation agrees with what listeners receive.
latestLocation = location;

synchronized (listeners)
   {
   // One provider registration serves every listener. This object is the single listener the
   // provider ever sees.
   for (ImsLocationListener listener : listeners)
      listener.onLocationUpdate(location);
   }
}
};

////////////////////////////////////////////////////////////////////////////////
// private methods
////////////////////////////////////////////////////////////////////////////////

private ImsLocationManager()
{
}

/**
 * The mode is not consulted. The first provider is always used, and after addLocationProvider it
 * is the only one. Returns null when none is registered.
 */
@Nullable
private ImsLocationProvider selectProvider( @NonNull ImsLocationMode mode )
{
// default location provider gets used initially
return (providers.size() > 0) ? providers.get(0) : null;
}

////////////////////////////////////////////////////////////////////////////////
// public static methods
////////////////////////////////////////////////////////////////////////////////

/**
 * Singleton access to shared instance of location manager.
 *
 * @return Shared instance of location manager.
 */
public static @NonNull
ImsLocationManager getInstance()
{
// create manager instance if not currently available
if( INSTANCE == null )
   INSTANCE = new ImsLocationManager();

// provide access to shared location instance
return INSTANCE;
}

////////////////////////////////////////////////////////////////////////////////
// public methods
////////////////////////////////////////////////////////////////////////////////

/**
 * Register custom provider with the default manager, replacing any previously registered provider.
 *
 * @param customProvider Custom location provider used with requests.
 */
public @NonNull ImsLocationManager addLocationProvider( @NonNull ImsLocationProvider customProvider )
{
// Running updates move from the previous provider to the new one.
ImsLocationProvider previousProvider = selectProvider(ImsLocationMode.UPDATE);
boolean updatesRunning = !listeners.isEmpty() && updateContext != null;
if( updatesRunning && previousProvider != null )
   previousProvider.stopLocationUpdates(updateListener);

// Clearing first keeps at most one provider, so index 0 is always the latest registration.
this.providers.clear();
this.providers.add(customProvider);

if( updatesRunning )
   customProvider.startLocationUpdates(updateContext, updateMilliseconds, updateMeters, updateListener);

return this;
}

public @Nullable Location getLatestLocation()
{
return latestLocation;
}

@Override
public @Nullable List<ImsPermission> getRequiredPermissions()
{
ImsPermissions list = new ImsPermissions();

// Permissions from every registered provider are merged. With none registered, the result comes
// from an empty ImsPermissions.
for (ImsLocationProvider provider : providers)
   {
   list.addPermissions(provider.getRequiredPermissions());
   }

return list.getPermissions();
}

/**
 * Initialize location manager.
 *
 * @param application Application to use when working with permissions.
 */
public @NonNull ImsLocationManager initialize( @NonNull Application application )
{
return this;
}

@Override
public void requestGeocode( @NonNull Context context, @NonNull String location, @NonNull ImsGeocodeListener geocodeListener )
{
geocoder.requestGeocode(context, location, geocodeListener);
}

@Override
public void requestLocation( @NonNull Context context, @NonNull ImsLocationMode mode, @NonNull final ImsLocationListener locationListener )
{
// UPDATE is refused because continuous updates run through the shared listener set, and a one-shot
// request would bypass it.
if( mode != ImsLocationMode.UPDATE )
   {
   ImsLocationProvider provider = selectProvider(mode);
   // With no provider registered the request is dropped and locationListener is never called.
   if (provider != null)
      {
      provider.requestLocation(context, mode, new ImsLocationListener()
      {
      @Override
      public void onLocationUpdate( @Nullable Location location )
      {
      // Records the one-shot result as the latest location before handing it on.
      latestLocation = location;

      locationListener.onLocationUpdate(location);
      }
      });
      }
   }
else
   {
   Log.Error(logTag, "Call startLocationUpdates/stopLocationUpdates for UPDATE mode");
   }
}

@Override
public void requestReverseGeocode( @NonNull Context context, @NonNull ImsLatLng location, @NonNull ImsGeocodeListener geocodeListener )
{
geocoder.requestReverseGeocode(context, location, geocodeListener);
}

/**
 * Use custom provider when providing geocode values mapped to and from locations.
 *
 * @param geocoder Geocode provider mapping between addresses and geocode values.
 */
public @NonNull ImsLocationManager setGeocoder( @NonNull ImsGeocodeProvider geocoder )
{
// pass provider information on to internal caching geocoder
this.geocoder.setGeocoder(geocoder);

return this;
}

@Override
public void startLocationUpdates( @NonNull Context context, long milliseconds, long meters, @NonNull ImsLocationListener listener )
{
// register listener with manager to receive location updates
listeners.add(listener);

// request location updates when listeners are first registered
if( listeners.size() == 1 )
   {
   // Only the first registration starts the provider. Later calls just join the fan-out, so their
   // milliseconds and meters are ignored. Re-adding the same listener does not change the set's
   // size.
   updateContext = context;
   updateMilliseconds = milliseconds;
   updateMeters = meters;
   ImsLocationProvider selectedProvider = selectProvider(ImsLocationMode.UPDATE);
   if (selectedProvider != null)
      {
      selectedProvider.startLocationUpdates(context, milliseconds, meters, updateListener);
      }
   }
}

@Override
public void stopLocationUpdates( @NonNull ImsLocationListener listener )
{
// unregister listener from manager location updates
listeners.remove(listener);

// stop location updates when the last listener is removed
if( listeners.size() == 0 )
   {
   // The provider is stopped each time a removal leaves the set empty, including removals of a
   // listener that was never added.
   updateContext = null;
   ImsLocationProvider selectedProvider = selectProvider(ImsLocationMode.UPDATE);
   if (selectedProvider != null)
      {
      // Passes the same updateListener that was used at start, so the provider can match the
      // registration.
      selectedProvider.stopLocationUpdates(updateListener);
      }
   }
}

////////////////////////////////////////////////////////////////////////////////
}
/******************************************************************************/
