/*
 * A process-wide singleton that answers requests for user profiles, vehicles, trip scores, trip
 * speeds and logbook pages. It answers from an in-memory cache when that cache holds an entry
 * younger than five minutes. Otherwise it asks the matching provider, which it creates on first
 * use. Every cache is a TimedCache keyed by a string id, and reading a TimedCache drops entries
 * that have gone stale. Provider callbacks go through ForwardingListener to a local listener that
 * stores the result and then calls the caller's optional listener. The last trip is found in two
 * steps: first a per-user or per-vehicle record of the last trip id or error, then the trip score
 * cache looked up by that id.
 */
package com.melriro.telematics.apis.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.melriro.drivesync.network.DriveSyncDataError;
import com.melriro.drivesync.network.DriveSyncDataListener;
import com.melriro.network.ImsNetworkManager;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.LoginHelper;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.SpeedDetails;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.data.users.provider.UserProvider;
import com.melriro.telematics.logbook.filter.model.LogbookFilter;
import com.melriro.telematics.logbook.model.BaseLogbookDataItem;
import com.melriro.telematics.logbook.model.LogbookData;
import com.melriro.telematics.logbook.provider.LogbookProvider;
import com.melriro.telematics.preferences.manager.RemoteSettingsManager;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.trips.provider.TripProvider;
import com.melriro.utility.android.ImsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriveSyncLegacyData
{
  /**
   * Also used for the debug log in TimedCache.getIfFresh, which can read it because that class is
   * nested here.
   */
  private final static String TAG = "DriveSyncLegacyData";
  private final UserProfileCache profileCache = new UserProfileCache();
  private final VehicleCache vehicleCache = new VehicleCache();
  private final TripScoreCache tripCache = new TripScoreCache();
  private final SpeedDetailsCache speedCache = new SpeedDetailsCache();
  private final LogbookCache logbookCache = new LogbookCache();
  /**
   * These two last-trip records hold a TripResult, not a TripScore. The first is keyed by user id
   * and used when no vehicle id is given; the second is keyed by vehicle id.
   */
  private final LastTripResultCache lastTripByUserCache = new LastTripResultCache();
  private final LastTripResultCache lastTripByVehicleCache = new LastTripResultCache();

  /**
   * Each provider stays null until the first request that needs it, is then built from that
   * request's Context, and is reused by later requests.
   */
  private VehicleProvider vehicleProvider;
  private UserProvider userProvider;
  private TripProvider tripProvider;
  private LogbookProvider logbookProvider;
  /**
   * When false, lookups skip the caches and successful trip and speed fetches are not stored.
   * Profile, vehicle and logbook results are stored either way. preloadData sets it from
   * isCachedMode.
   */
  private boolean cacheEnabled = true;

  /**
   * Created by the first getInstance call and then kept, since nothing shown resets it.
   */
  private static DriveSyncLegacyData instance;

  private DriveSyncLegacyData()
  {
  }

  public static DriveSyncLegacyData getInstance()
  {
    if (instance == null)
    {
      instance = new DriveSyncLegacyData();
    }

    return instance;
  }

  /**
   * A null filter gives one fixed key, so all unfiltered logbook requests share a single cache
   * entry.
   */
  @NonNull
  public static String getLogFilterKey(@NonNull final Context context, @Nullable final LogbookFilter filter)
  {
    if (filter != null)
    {
      return filter.getFilterItemsString(context);
    }
    else
    {
      return "";
    }
  }

  public static boolean isCachedMode(@NonNull final Context context)
  {
    // The stored preference is read, but caching is always enabled
    ImsPreferences.getBoolean(context, R.string.key_drivesync_legacy_data_cache, true);
    return true;
  }

  /**
   * preloadData sends no network request unless this holds, meaning a stored user exists and its
   * session has not expired.
   */
  public static boolean isValidUser(@NonNull final Context context)
  {
    return LoginHelper.hasExistingUser(context) && !LoginHelper.isSessionExpired(context);
  }


  /**
   * Only these five caches are emptied; both last-trip records are left as they are.
   */
  public void clearCachedData(@NonNull final Context context)
  {
    profileCache.clear();
    vehicleCache.clear();
    tripCache.clear();
    speedCache.clear();
    logbookCache.clear();
  }

  public void invalidateTrip(@NonNull final Context context, @NonNull final String tripId)
  {
    // A last-trip record that points at this trip then misses in tryServeFromCache, so the next
    // requestLastTrip fetches it again.
    tripCache.remove(tripId);
  }

  public void invalidateTripLog()
  {
    logbookCache.clear();
  }

  public void invalidateUser(@NonNull final String userId)
  {
    profileCache.remove(userId);
  }

  public void invalidateVehicles()
  {
    vehicleCache.clear();
  }

  public void preloadData(@NonNull final Context context)
  {
    // Set before the requests below so that they already see the current caching mode.
    cacheEnabled = isCachedMode(context);

    String userId = Session.getUserId(context);

    // Each request here passes a null listener, so none can be answered from cache and each goes
    // to its provider only to fill the caches.
    if (isValidUser(context) && ImsNetworkManager.hasConnectivity(context))
    {
      requestUserProfile(context, userId, null);
      requestLastTrip(context, userId, null);
      requestVehicles(context, userId, null);
      // First page of up to 100 unfiltered logbook items, stored under the empty-filter key.
      requestTripLog(context, userId, 0, 100, null, null);
      requestRemoteSettings(context);
    }

    // Get vehicle from local file
    Automobiles.readVehiclesFromFile(context);
    setVehicles(Automobiles.getInstance().getVehicles());
  }

  public void requestRemoteSettings(@NonNull final Context context)
  {
    // A failure is only logged with its code; success needs no action here.
    new RemoteSettingsManager(context).downloadCapabilities(new RemoteSettingsManager.OnSettingsLoadFinished()
    {
      @Override
      public void onError(int i)
      {
        Log.e(TAG, "Download remote settings: " + i);
      }

      @Override
      public void onSuccess()
      {

      }
    });
  }

  public void requestLastTrip(@NonNull final Context context, @NonNull final String userId, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    // A null vehicle id makes the lookup use the per-user record, meaning the user's last trip
    // over all vehicles.
    requestLastTrip(context, userId, null, listener);
  }

  public void requestLastTrip(@NonNull final Context context, @Nullable final Automobiles.Vehicle vehicle, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    // A null vehicle gives a null vehicle id, so this falls back to the session user's per-user
    // record.
    requestLastTrip(context, Session.getUserId(context), vehicle != null ? vehicle.getVehicleId() : null, listener);
  }

  /**
   * On a cache miss it calls fetchLastTrip with the trip id "0". Whether the fetch returns data or
   * an error, the outcome is recorded under the vehicle id (or under the user id when there is no
   * vehicle id) before the listener is called.
   */
  public void requestLastTrip(@NonNull final Context context, @Nullable final String userId, @Nullable final String vehicleId, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    if (!tryServeFromCache(userId, vehicleId, listener))
    {
      fetchLastTrip(context, userId, vehicleId, "0", new DriveSyncDataListener<TripScore>()
      {
        @Override
        public void onDataAvailable(@NonNull final TripScore data)
        {
          storeAndDeliverTrip(userId, vehicleId, data, null, listener);
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          // The error is recorded too, so for five minutes tryServeFromCache answers repeated
          // calls with the same error and no new request.
          storeAndDeliverTrip(userId, vehicleId, null, error, listener);
        }
      });
    }
  }

  public void requestTrip(@NonNull final Context context, @Nullable final String userId, @Nullable final String vehicleId, @NonNull final String tripId, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    // No last-trip record is read or written here; fetchTrip checks only the trip cache by tripId.
    fetchTrip(context, userId, vehicleId, tripId, listener);
  }

  /**
   * loadedItems is how many items the caller already has, and requestedItems is the page size.
   * Example: 30 cached items, loadedItems 20, requestedItems 25 gives needed = min(25, 10) = 10
   * and subList(20, 30). With exactly 20 cached items the test 20 > 20 fails, so the page is
   * fetched.
   */
  public void requestTripLog(@NonNull final Context context, @NonNull final String userId, final int loadedItems, final int requestedItems, @Nullable final LogbookFilter filter, @Nullable final DriveSyncDataListener<List<BaseLogbookDataItem>> listener)
  {
    // The lookup runs before the cacheEnabled test, so it removes an expired entry even when
    // caching is off. The list it returns is captured for the callback below.
    final List<BaseLogbookDataItem> cached = logbookCache.getIfFresh(getLogFilterKey(context, filter));

    if (cacheEnabled && cached != null && cached.size() > loadedItems)
    {
      final int needed = Math.min(requestedItems, cached.size() - loadedItems);

      if (listener != null)
      {
        // subList returns a view of the cached list, not a copy.
        listener.onDataAvailable(cached.subList(loadedItems, needed + loadedItems));
      }
    }
    else
    {
      if (logbookProvider == null)
      {
        logbookProvider = new LogbookProvider(context);
      }

      // The fetched page is appended to the end of the captured list. The cache therefore stays in
      // order only when loadedItems equals the cached size. Appending does not renew the entry's
      // timestamp.
      logbookProvider.loadMoreLogbookData(userId, loadedItems, requestedItems, filter, new ForwardingListener<>(context, new DriveSyncDataListener<LogbookData>()
      {
        @Override
        public void onDataAvailable(@NonNull final LogbookData data)
        {
          // An empty page leaves the cache as it is but is still passed to the listener, so a
          // caller can see an empty list at the end of the log.
          if (data.getDataList().size() > 0)
          {
            // Append to the cached list if there is one, otherwise start a new cache entry
            if (cached != null)
            {
              cached.addAll(data.getDataList());
            }
            else
            {
              logbookCache.store(getLogFilterKey(context, filter), data.getDataList());
            }
          }

          if (listener != null)
          {
            listener.onDataAvailable(data.getDataList());
          }
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          if (listener != null)
          {
            listener.onDataError(error);
          }
        }
      }));
    }
  }

  public void requestTripSpeeds(@NonNull final Context context, @NonNull final String tripId, @Nullable final DriveSyncDataListener<List<SpeedDetails>> listener)
  {
    final List<SpeedDetails> cached = speedCache.getIfFresh(tripId);

    // With a null listener the speeds are always fetched, which lets callers warm the cache.
    if (cacheEnabled && listener != null && cached != null)
    {
      listener.onDataAvailable(cached);
    }
    else
    {
      if (tripProvider == null)
      {
        tripProvider = new TripProvider(context);
      }

      tripProvider.getSpeedData(tripId, new ForwardingListener<>(context, new DriveSyncDataListener<List<SpeedDetails>>()
      {
        @Override
        public void onDataAvailable(@NonNull final List<SpeedDetails> data)
        {
          if (cacheEnabled)
          {
            speedCache.store(tripId, data);
          }

          if (listener != null)
          {
            listener.onDataAvailable(data);
          }
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          if (listener != null)
          {
            listener.onDataError(error);
          }
        }
      }));
    }
  }

  public void requestUserProfile(@NonNull final Context context, @NonNull final String userId, @Nullable final DriveSyncDataListener<UserProfile> listener)
  {
    final UserProfile cached = profileCache.getIfFresh(userId);

    // matches treats the cached profile's id as a regular expression that must match the whole of
    // userId.
    if (cacheEnabled && cached != null && userId.matches(cached.getUserId()))
    {
      if (listener != null)
      {
        listener.onDataAvailable(cached);
      }
    }
    else
    {
      if (userProvider == null)
      {
        userProvider = new UserProvider(context);
      }

      userProvider.getUser(userId, true, new ForwardingListener<>(context, new DriveSyncDataListener<UserProfile>()
      {
        @Override
        public void onDataAvailable(@NonNull final UserProfile data)
        {
          // Stored even when cacheEnabled is false.
          profileCache.store(userId, data);

          if (listener != null)
          {
            listener.onDataAvailable(data);
          }
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          if (listener != null)
          {
            listener.onDataError(error);
          }
        }
      }));
    }
  }

  public void requestVehicle(@NonNull final Context context, @NonNull final String userId, @NonNull final String vehicleId, @Nullable final DriveSyncDataListener<Automobiles.Vehicle> listener)
  {
    final Automobiles.Vehicle cached = vehicleCache.getIfFresh(vehicleId);

    // Without this hit, the whole vehicle list is reloaded, because the provider returns all of a
    // user's vehicles and not just one.
    if (cacheEnabled && cached != null)
    {
      if (listener != null)
      {
        listener.onDataAvailable(cached);
      }
    }
    else
    {
      // Clearing makes hasOnlyFreshVehicles false (the cache is empty), so requestVehicles always
      // goes to the provider.
      vehicleCache.clear();
      requestVehicles(context, userId, new DriveSyncDataListener<List<Automobiles.Vehicle>>()
      {
        @Override
        public void onDataAvailable(@NonNull final List<Automobiles.Vehicle> data)
        {
          // The entry was stored moments before by requestVehicles, so it is fresh unless the
          // reloaded list lacks this id.
          final Automobiles.Vehicle vehicle = vehicleCache.getIfFresh(vehicleId);

          if (listener != null)
          {
            if (vehicle != null)
            {
              listener.onDataAvailable(vehicle);
            }
            else
            {
              // A reloaded list without the requested vehicle is reported as a default
              // DriveSyncDataError.
              listener.onDataError(new DriveSyncDataError());
            }
          }
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          if (listener != null)
          {
            listener.onDataError(error);
          }
        }
      });
    }
  }

  public void requestVehicles(@NonNull final Context context, @NonNull final String userId, @Nullable final DriveSyncDataListener<List<Automobiles.Vehicle>> listener)
  {
    // The whole list is served only when every entry is fresh; one stale vehicle causes a full
    // reload.
    if (cacheEnabled && listener != null && hasOnlyFreshVehicles())
    {
      listener.onDataAvailable(getCachedVehicles());
    }
    else
    {
      if (vehicleProvider == null)
      {
        vehicleProvider = new VehicleProvider(context);
      }

      vehicleProvider.getVehicles(userId, null, new ForwardingListener<>(context, new DriveSyncDataListener<Automobiles>()
      {
        @Override
        public void onDataAvailable(@NonNull final Automobiles data)
        {
          // Clearing first removes vehicles that are missing from the new answer.
          vehicleCache.clear();

          for (Automobiles.Vehicle vehicle : data.getVehicles())
          {
            vehicleCache.store(vehicle.getVehicleId(), vehicle);
          }

          if (listener != null)
          {
            // A new list built from the map values, so its order follows HashMap iteration and not
            // the provider's order.
            listener.onDataAvailable(getCachedVehicles());
          }
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          if (listener != null)
          {
            listener.onDataError(error);
          }
        }
      }));
    }
  }

  /**
   * Every vehicle is stamped with the current time. An empty array clears the cache, while a null
   * array leaves it unchanged.
   */
  public void setVehicles(@Nullable final Automobiles.Vehicle[] vehicles)
  {
    if (vehicles != null)
    {
      vehicleCache.clear();

      for (Automobiles.Vehicle vehicle : vehicles)
      {
        vehicleCache.store(vehicle.getVehicleId(), vehicle);
      }
    }
  }

  /**
   * Differs from fetchTrip only in asking the provider for the last trip. The result is stored
   * under its real trip id, not the requested one, so tryServeFromCache can later find it through
   * the last-trip record.
   */
  private void fetchLastTrip(@NonNull final Context context, @Nullable final String userId, @Nullable final String vehicleId, @Nullable final String tripId, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    // Check to see if a fresh copy of this TripScore is cached, if so we can return that directly
    final TripScore cached = tripCache.getIfFresh(tripId);

    if (cacheEnabled && listener != null && cached != null)
    {
      listener.onDataAvailable(cached);
    }
    else
    {
      if (tripProvider == null)
      {
        tripProvider = new TripProvider(context);
      }

      // A null userId is replaced by the session user only for this request. storeAndDeliverTrip
      // still uses the caller's value.
      String user = userId == null ? Session.getUserId(context) : userId;

      tripProvider.getLastTrip(user, vehicleId, tripId, new ForwardingListener<>(context, new DriveSyncDataListener<TripScore>()
      {
        @Override
        public void onDataAvailable(@NonNull final TripScore data)
        {
          if (cacheEnabled)
          {
            tripCache.store(data.getTripId(), data);
          }

          if (listener != null)
          {
            listener.onDataAvailable(data);
          }
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          if (listener != null)
          {
            listener.onDataError(error);
          }
        }
      }));
    }
  }

  private void fetchTrip(@NonNull final Context context, @Nullable final String userId, @Nullable final String vehicleId, @Nullable final String tripId, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    // Check to see if a fresh copy of this TripScore is cached, if so we can return that directly
    final TripScore cached = tripCache.getIfFresh(tripId);

    if (cacheEnabled && listener != null && cached != null)
    {
      listener.onDataAvailable(cached);
    }
    else
    {
      if (tripProvider == null)
      {
        tripProvider = new TripProvider(context);
      }

      String user = userId == null ? Session.getUserId(context) : userId;

      // The answer is stored in the same trip cache that the last-trip lookup reads.
      tripProvider.getTrip(user, vehicleId, tripId, new ForwardingListener<>(context, new DriveSyncDataListener<TripScore>()
      {
        @Override
        public void onDataAvailable(@NonNull final TripScore data)
        {
          if (cacheEnabled)
          {
            tripCache.store(data.getTripId(), data);
          }

          if (listener != null)
          {
            listener.onDataAvailable(data);
          }
        }

        @Override
        public void onDataError(@NonNull final DriveSyncDataError error)
        {
          if (listener != null)
          {
            listener.onDataError(error);
          }
        }
      }));
    }
  }

  /**
   * Reads raw entries without checking their age. Callers call it only after hasOnlyFreshVehicles
   * has passed or right after storing.
   */
  private List<Automobiles.Vehicle> getCachedVehicles()
  {
    List<Automobiles.Vehicle> result = new ArrayList<>();

    for (CacheEntry<Automobiles.Vehicle> entry : vehicleCache.values())
    {
      result.add(entry.value);
    }

    return result;
  }

  /**
   * Only a non-empty cache counts, so an empty cache returns false. The first stale entry found
   * ends the loop.
   */
  private boolean hasOnlyFreshVehicles()
  {
    // Iterates over a copy because getIfFresh removes expired keys, and removing from the live key
    // set during the loop would throw ConcurrentModificationException.
    for (String key : new ArrayList<>(vehicleCache.keySet()))
    {
      if (vehicleCache.getIfFresh(key) == null)
      {
        return false;
      }
    }

    return vehicleCache.size() > 0;
  }

  /**
   * Returns true only when the listener has already been answered from cache. With a vehicle id
   * only the vehicle entry is used. A trip hit also needs a fresh TripScore that belongs to
   * userId. An expired TripScore returns false so that it is refetched.
   */
  private boolean tryServeFromCache(@Nullable final String userId, @Nullable final String vehicleId, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    boolean result = false;

    if (cacheEnabled && listener != null)
    {
      // getIfFresh returns null for a null key, so with no vehicle id this yields null and the
      // per-user record is used instead.
      TripResult lastTripFromVehicle = lastTripByVehicleCache.getIfFresh(vehicleId);
      TripResult lastTrip = vehicleId != null ? lastTripFromVehicle : lastTripByUserCache.getIfFresh(userId);

      if (lastTrip != null)
      {
        if (lastTrip.tripId != null)
        {
          TripScore tripScore = tripCache.getIfFresh(lastTrip.tripId);

          // The trip must also belong to userId. A null userId never matches, so the trip is
          // fetched again.
          if (tripScore != null && tripScore.getUserId().equals(userId))
          {
            listener.onDataAvailable(tripScore);
            result = true;
          }
        }
        else if (lastTrip.error != null)
        {
          listener.onDataError(lastTrip.error);
          result = true;
        }
      }
    }

    return result;
  }

  /**
   * Only the trip id is recorded here, because the TripScore itself was already put in the trip
   * cache by fetchLastTrip. With both ids null nothing is recorded.
   */
  private void storeAndDeliverTrip(@Nullable final String userId, @Nullable final String vehicleId, @Nullable final TripScore result, @Nullable final DriveSyncDataError error, @Nullable final DriveSyncDataListener<TripScore> listener)
  {
    if (cacheEnabled)
    {
      if (vehicleId != null)
      {
        // The vehicle id takes precedence, matching the key that tryServeFromCache reads first.
        lastTripByVehicleCache.store(vehicleId, new TripResult(result != null ? result.getTripId() : null, error));
      }
      else if (userId != null)
      {
        lastTripByUserCache.store(userId, new TripResult(result != null ? result.getTripId() : null, error));
      }
    }

    if (listener != null)
    {
      if (result != null)
      {
        listener.onDataAvailable(result);
      }
      else if (error != null)
      {
        listener.onDataError(error);
      }
    }
  }

  /**
   * timestamp is wall-clock milliseconds from System.currentTimeMillis at the time of storing.
   */
  private static class CacheEntry<T>
  {
    public final long timestamp;
    public final T value;

    public CacheEntry(final long timestamp, final T value)
    {
      this.timestamp = timestamp;
      this.value = value;
    }
  }

  private static class TimedCache<T> extends HashMap<String, CacheEntry<T>>
  {
    /**
     * Storing an existing key replaces its entry and restarts its five-minute age.
     */
    public void store(@NonNull final String key, final T value)
    {
      super.put(key, new CacheEntry<>(System.currentTimeMillis(), value));
    }

    /**
     * An entry stays fresh up to 5 * 60 * 1000 = 300000 ms inclusive. At an age of 300000 ms the
     * value is returned; at 300001 ms the entry is removed and null is returned. A read can
     * therefore change the map.
     */
    @Nullable
    public T getIfFresh(@Nullable final String key)
    {
      if (key != null)
      {
        // In minutes
        final int expiration = 5;
        final CacheEntry<T> entry = this.get(key);

        if (entry != null)
        {
          if ((System.currentTimeMillis() - entry.timestamp) <= expiration * 60 * 1000)
          {
            // Logs the entry's age in whole seconds.
            Log.d(TAG, "Using cached data " + (System.currentTimeMillis() - entry.timestamp) / 1000);
            return entry.value;
          }
          else
          {
            remove(key);
          }
        }
      }

      return null;
    }
  }

  /**
   * These empty subclasses only give each cache its own named type; all behaviour comes from
   * TimedCache.
   */
  private class UserProfileCache extends TimedCache<UserProfile>
  {
  }

  private class VehicleCache extends TimedCache<Automobiles.Vehicle>
  {
  }

  private class TripScoreCache extends TimedCache<TripScore>
  {
  }

  private class SpeedDetailsCache extends TimedCache<List<SpeedDetails>>
  {
  }

  private class LogbookCache extends TimedCache<List<BaseLogbookDataItem>>
  {
  }

  private class LastTripResultCache extends TimedCache<TripResult>
  {
  }

  /**
   * storeAndDeliverTrip writes either the trip id with a null error, or a null trip id with the
   * error.
   */
  private static class TripResult
  {
    public final String tripId;
    public final DriveSyncDataError error;

    private TripResult(final String tripId, final DriveSyncDataError error)
    {
      this.tripId = tripId;
      this.error = error;
    }
  }

  /**
   * Adapts the provider callbacks onSuccess and onError to DriveSyncDataListener, so the local
   * listeners handle only data and errors.
   */
  private static class ForwardingListener<T> implements AbstractRequest.OnLoadFinishListener<T>, DriveSyncDataListener<T>
  {
    private final DriveSyncDataListener<T> delegate;

    public ForwardingListener(@NonNull final Context context, @NonNull final DriveSyncDataListener<T> delegate)
    {
      this.delegate = delegate;
    }

    @Override
    public void onDataAvailable(@NonNull final T data)
    {
      if (delegate != null)
      {
        delegate.onDataAvailable(data);
      }
    }

    @Override
    public void onDataError(@NonNull final DriveSyncDataError error)
    {
      if (delegate != null)
      {
        delegate.onDataError(error);
      }
    }

    @Override
    public void onError(final int errorType, final String error, final String message)
    {
      // Only errorType and message are passed on; the middle error string is dropped.
      onDataError(new DriveSyncDataError(errorType, message));
    }

    @Override
    public void onSuccess(final T result)
    {
      // A successful call that carries no result is reported as a NO_DATA error rather than as
      // data.
      if (result != null)
      {
        onDataAvailable(result);
      }
      else
      {
        onDataError(new DriveSyncDataError(DriveSyncDataError.ErrorType.NO_DATA));
      }
    }
  }
}
