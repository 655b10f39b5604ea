/*
 * Caches delegate geocoding results keyed by location.toString() and merges concurrent requests
 * for the same key. Only one delegate lookup runs per key at a time, while later callers wait in
 * pendingListeners. The pendingListeners lock guards both maps, and listeners are called while it
 * is held. The cache keeps at most ten entries and drops the oldest inserted. setGeocoder swaps
 * the delegate, AndroidApiGeocoder by default, without clearing the cache.
 */
package com.melriro.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImsCachingGeocoder implements ImsGeocoder {

    private ImsGeocoder delegate = new AndroidApiGeocoder();
    private final Map<String, List<ImsGeocodeListener>> pendingListeners = new HashMap<>();
    private final LinkedHashMap<String, ImsGeoData> cache = new LinkedHashMap<>();

    @Override
    public void findLocation(
            @NonNull final Context context,
            @NonNull ImsLatLng location,
            @NonNull final ImsGeocodeListener listener) {
        final String locationKey = location.toString();
        synchronized (pendingListeners) {
            List<ImsGeocodeListener> pendingList = pendingListeners.get(locationKey);
            final ImsGeoData geocodeData = cache.get(locationKey);
            // A pending lookup takes precedence: the listener joins it instead of starting
            // another.
            if (pendingList != null) {
                pendingList.add(listener);
            } else if (geocodeData != null) {
                // Cache hits are answered synchronously on the caller's thread.
                listener.onGeocodeUpdate(geocodeData);
            } else {
                pendingListeners.put(
                        locationKey, new ArrayList<>(Collections.singletonList(listener)));
                // Called inside the lock. A delegate that answers synchronously re-enters the lock
                // on the same thread, which Java monitors allow, and finds its pending list
                // already registered.
                delegate.findLocation(
                        context,
                        location,
                        new ImsGeocodeListener() {
                            @Override
                            public void onGeocodeUpdate(@Nullable ImsGeoData geocodeData) {
                                synchronized (pendingListeners) {
                                    // Null results are stored too but read back as misses, so the
                                    // next request for that key tries again. Eviction example:
                                    // with ten entries the first inserted key is removed, then the
                                    // put brings the count back to ten.
                                    if (cache.size() >= 10) {
                                        cache.remove(cache.keySet().iterator().next());
                                    }
                                    cache.put(locationKey, geocodeData);
                                    List<ImsGeocodeListener> pendingList =
                                            pendingListeners.remove(locationKey);
                                    if (pendingList != null) {
                                        for (ImsGeocodeListener imsGeocodeListener : pendingList) {
                                            imsGeocodeListener.onGeocodeUpdate(geocodeData);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    public void setGeocoder(@NonNull ImsGeocoder geocoder) {
        this.delegate = geocoder;
    }
}
