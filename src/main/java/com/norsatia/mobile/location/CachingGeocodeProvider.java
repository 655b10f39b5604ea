package com.norsatia.mobile.location;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A geocoding provider that caches reverse geocoding data rather than asking the underlying
 * provider to provide it every time.
 */
public class CachingGeocodeProvider implements ImsGeocodeProvider {
    /**
     * Replaces the underlying provider, which defaults to AndroidGeocodeProvider.
     */
    public void setGeocoder(@NonNull ImsGeocodeProvider geocoder) {
        this.delegate = geocoder;
    }

    @Override
    public void requestGeocode(@NonNull Context context, @NonNull String location, @NonNull ImsGeocodeListener receiver) {
        delegate.requestGeocode(context, location, receiver);
    }

    @Override
    public void requestReverseGeocode(@NonNull Context context, @NonNull ImsLatLng location, @NonNull ImsGeocodeListener receiver) {
        // Keys are location.toString(), so points that print identically share one cache entry and
        // one pending request.
        final String key = location.toString();
        synchronized (pendingListeners) {
            // Check for a result or a pending request.
            final List<ImsGeocodeListener> listeners = pendingListeners.get(key);
            final ImsGeoData cached = cache.get(key);

            // The pending check comes first, so concurrent requests for the same key join a single
            // delegate call and all receive its result.
            if (listeners != null) {
                // Yes, we have a looming event.
                // Add ourselves to the list of people to notify when the geocode is complete.
                listeners.add(receiver);
            } else if (cached != null) {
                // Already have a result, return it.
                receiver.onGeocodeUpdate(cached);
            } else {
                // Nope, nothing doing. Have to actually ask the underlying provider.
                pendingListeners.put(key, new ArrayList<>(Collections.singletonList(receiver)));
                // Every delegate result is stored, including null. A stored null reads as a miss,
                // so the next request asks the delegate again.
                delegate.requestReverseGeocode(context, location, (result) -> cacheResult(key, result));
            }
        }
    }

    private void cacheResult(String key, ImsGeoData result) {
        synchronized (pendingListeners) {
            // The LinkedHashMap keeps insertion order, so the first key is the oldest. The cache
            // holds at most MAX_CACHE_SIZE (10) entries.
            if (cache.size() >= MAX_CACHE_SIZE) {
                // Removes the earliest inserted item.
                cache.remove(cache.keySet().iterator().next());
            }
            cache.put(key, result);

            // Notify anyone else that's parked.
            final List<ImsGeocodeListener> listeners = pendingListeners.get(key);
            if (listeners != null) {
                for (ImsGeocodeListener listener : listeners) {
                    listener.onGeocodeUpdate(result);
                }
                // Dropping the pending entry after notifying lets later requests be served from
                // the cache.
                pendingListeners.remove(key);
            }
        }
    }

    // ------------------------------------------------------------
    private ImsGeocodeProvider delegate = new AndroidGeocodeProvider();
    private final Map<String, List<ImsGeocodeListener> > pendingListeners = new HashMap<>();
    private final LinkedHashMap<String, ImsGeoData> cache = new LinkedHashMap<>();

    private static final int MAX_CACHE_SIZE = 10;
}
