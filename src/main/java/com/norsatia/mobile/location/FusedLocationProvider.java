package com.norsatia.mobile.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A location provider implementation based on the Google Play services "Fused Location" API.
 * This class adds its own permission provider (LocationServicePermissionProvider) to
 * the ImsPermissionManager; there is no need for external code to "worry" about this provider.
 */
public class FusedLocationProvider implements ImsLocationProvider {

    /**
     * Every construction registers another LocationServicePermissionProvider with the shared
     * manager.
     */
    public FusedLocationProvider() {
        // Ensure that location permissions can be requested.
        ImsPermissionManager.getInstance().addProvider(new LocationServicePermissionProvider());

        // If the request is satisfied and at least partially by a location callback, notify anyone
        // that's only interested in location updates (as opposed to those who actively made a request).
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Each delivered fix updates lastLocation and goes to every registered listener in
                // order. One listener's exception is logged so the others still receive the fix.
                for (Location location : locationResult.getLocations()) {
                    lastLocation = location;

                    final List<ImsLocationListener> snapshot;
                    synchronized (listeners) {
                        snapshot = new ArrayList<>(listeners);
                    }
                    for (ImsLocationListener listener : snapshot) {
                        try {
                            listener.onLocationUpdate(location);
                        } catch (Exception e) {
                            Log.e(logTag, "onLocationUpdate error: " + e);
                        }
                    }
                }
            }
        };

        // Continuous request: high accuracy, every 1000 ms, no faster than 100 ms, batched up to
        // 10 s. It expires after 24*60*60*1000 = 86,400,000 ms.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setExpirationDuration(24 * 60 * 60 * 1000)  // One day.
                .setFastestInterval(100)
                .setInterval(ONE_SECOND) // 1 second
                .setMaxWaitTime(10000);// 10 seconds. Don't rush it.
    }

    @Nullable
    @Override
    public List<ImsPermission> getRequiredPermissions() {
        return Collections.singletonList(ImsPermission.LOCATION);
    }

    /**
     * Requests a location in the way given by the mode.
     */
    @Override
    public void requestLocation(@NonNull Context context, @NonNull ImsLocationMode mode, @NonNull ImsLocationListener listener) {
        // ROUGH uses the last known fix, while OPTIONAL and FINE share the fine path. UPDATE keeps
        // running until stopLocationUpdates. Other modes leave the listener uncalled.
        switch (mode) {
            case ROUGH:
                requestCoarseLocation(context, listener);
                break;

            case OPTIONAL:
            case FINE:
                requestFineLocation(context, listener);
                break;

            case UPDATE:
                startLocationUpdates(context, ONE_SECOND, 0, listener);
                break;

            default:
                // Pay no attention.
                break;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void startLocationUpdates(@NonNull Context context, long minIntervalMs, long maxIntervalMs, @NonNull ImsLocationListener listener) {
        // Should not be called unless we have permissions so let's just bust if we don't.
        if (!ImsPermissionManager.getInstance().isGranted(context, ImsPermission.LOCATION)) {
            listener.onLocationUpdate(null);
            return;
        }
        // One shared client serves every listener. Only the first listener starts it; later ones
        // just join the list.
        synchronized (listeners) {
            // Keep track of listeners, also provides a way to keep a request "alive" until stopLocationUpdates() is called.
            listeners.add(listener);

            // Only one request at a time, sadly.
            if (client == null) {
                client = LocationServices.getFusedLocationProviderClient(context);
                // Continuous updates are requested only after getLastLocation succeeds. On failure
                // this listener gets null and the client is cleared so a later call can start
                // over.
                client.getLastLocation()
                        .addOnSuccessListener((location) -> requestUpdates(context, location))
                        .addOnFailureListener((exception) -> onLastLocationFailed(listener, exception));
            }
        }
    }

    @Override
    public void stopLocationUpdates(@NonNull ImsLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);

            // Updates stop and the client is released only when the last listener leaves.
            if (client != null && listeners.size() == 0) {
                client.removeLocationUpdates(locationCallback);
                client = null;
            }
        }
    }

    private void requestUpdates(Context context, Location location) {
        // The client may have been cleared by stopLocationUpdates before getLastLocation finished,
        // in which case nothing is requested. Callbacks run on the main looper.
        if (client != null) {
            client.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    context.getApplicationContext().getMainLooper()
            );
        }
    }

    private void onLastLocationFailed(ImsLocationListener listener, Exception exception) {
        client = null;
        listener.onLocationUpdate(null);
    }

    /**
     * Notifies the client if a recent result is available, but does nothing if not.
     */
    private void notifyRecentLocation(@NonNull ImsLocationListener listener) {
        // Not a minute old yet, might give us something close to what we want.
        if ((lastLocation != null) && ((System.currentTimeMillis() - lastLocation.getTime()) <= ONE_MINUTE)) {
            listener.onLocationUpdate(lastLocation);
        }
    }

    /**
     * The listener may be called several times: with a recent fix, again from the coarse path,
     * then with a fresh fix.
     */
    @SuppressLint("MissingPermission")
    private void requestFineLocation(@NonNull Context context, @NonNull ImsLocationListener listener) {

        // Notify if result available within last minute.
        notifyRecentLocation(listener);

        // Should not be called unless we have permissions so let's just bust if we don't.
        if (!ImsPermissionManager.getInstance().isGranted(context, ImsPermission.LOCATION)) {
            listener.onLocationUpdate(null);
            return;
        }

        // Nothing more to do while location updates are running.
        if (client != null) {
            // While continuous updates run, this listener receives only the recent-fix
            // notification, because the shared callback delivers only to registered listeners.
            return;
        }

        requestCoarseLocation(context, listener);

        // A one-shot high-accuracy request is made only when there is no fix or it is older than
        // 3000 ms. That request expires after one minute.
        if ((lastLocation == null) ||  ((System.currentTimeMillis() - lastLocation.getTime()) > (3 * ONE_SECOND))) {
            final LocationRequest req = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setExpirationDuration(ONE_MINUTE)
                    .setInterval(ONE_SECOND);

            final FusedLocationProviderClient fusedClient = LocationServices.getFusedLocationProviderClient(context);
            fusedClient.requestLocationUpdates(req, new LocationCallback() {

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);

                    // Turn off updates once they become unavailable.
                    if (!locationAvailability.isLocationAvailable()) {
                        // When location becomes unavailable the one-shot request ends and the
                        // listener receives nothing from it.
                        fusedClient.removeLocationUpdates(this);
                    }
                }

                @Override
                public void onLocationResult(LocationResult result) {
                    super.onLocationResult(result);

                    // Break it. Only interested in one shot.
                    fusedClient.removeLocationUpdates(this);

                    // Only the first result is used, since updates were removed before it is
                    // stored.
                    lastLocation = result.getLastLocation();
                    listener.onLocationUpdate(lastLocation);
                }
            }, context.getApplicationContext().getMainLooper());
        }
    }

    @SuppressLint("MissingPermission")
    private void requestCoarseLocation(@NonNull Context context, @NonNull ImsLocationListener listener) {

        // Notify if result available within last minute.
        notifyRecentLocation(listener);

        // Don't bother if we have something less than 3 seconds old now.
        if ((lastLocation != null) && ((System.currentTimeMillis() - lastLocation.getTime()) <= (3 * ONE_SECOND))) {
            // A fix at most 3000 ms old was already delivered by notifyRecentLocation.
            return;
        }

        // Needs only COARSE_LOCATION. getLastLocation can succeed with null when no fix is cached,
        // and that null is passed on.
        if (!ImsPermissionManager.getInstance().isGranted(context, ImsPermission.COARSE_LOCATION)) {
            listener.onLocationUpdate(null);
            return;
        }

        LocationServices.getFusedLocationProviderClient(context)
                .getLastLocation()
                .addOnSuccessListener(listener::onLocationUpdate)
                .addOnFailureListener((exception) -> listener.onLocationUpdate(null));
    }

    // ------------------------------------------------------------
    private final LocationRequest locationRequest;
    @NonNull
    private final LocationCallback locationCallback;
    /**
     * Shared by every request path, and written from callbacks on the main looper.
     */
    private Location lastLocation;
    private final List<ImsLocationListener> listeners = new ArrayList<>();

    private FusedLocationProviderClient client;

    private static final int ONE_SECOND = 1000;
    private static final int ONE_MINUTE = 60 * ONE_SECOND;

    private static final String logTag = "FusedLocationProvider";
}
