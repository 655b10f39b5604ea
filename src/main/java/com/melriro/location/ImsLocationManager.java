/*
 * Process-wide singleton that delivers device locations to ImsLocationListener callbacks in three
 * ways. One-shot rough reads come from the cached lastLocation or the fused provider's last known
 * fix. One-shot fine fixes come from a fused request that removes itself after its first result.
 * Continuous updates reach every registered listener through one shared fused client and callback.
 * lastLocation is written by the continuous and fine paths and read as a cache by the one-shot
 * paths. Static helpers check permissions, open settings screens under three 16-bit request codes
 * that isLocationResultOk later interprets, and pass reverse geocoding to the held caching
 * geocoder.
 */
package com.melriro.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.norsatia.mobile.android.ImsPermissionManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.imslib.lib.R;
import com.melriro.telematics.screens.ImsPermission;
import com.melriro.utility.log.Log;

import java.util.ArrayList;
import java.util.List;

public class ImsLocationManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImsLocationManager instance;
    private static final String TAG = "ImsLocationManager";
    /**
     * Masking keeps each request code within 16 bits. The three codes use offsets 0, 1 and 2, so
     * if the hash's low bits are 0xFFFF they become 0xFFFF, 0x0000 and 0x0001, still distinct.
     */
    private static final int locationSettingsRequestCode = (ImsLocationManager.class.hashCode() & 0xFFFF);
    private final ImsCachingGeocoder geocoder = new ImsCachingGeocoder();
    private final List<ImsLocationListener> listeners = new ArrayList<>();
    private FusedLocationProviderClient fusedClient;
    /**
     * Most recent fix from any path; its getTime() is compared with the wall clock to judge
     * staleness.
     */
    private Location lastLocation;
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            // Each location in a batch is stored and forwarded in order, so lastLocation ends as
            // the batch's final fix.
            for (final Location location : result.getLocations()) {
                lastLocation = location;
                final List<ImsLocationListener> snapshot;
                synchronized (listeners) {
                    // Listeners are copied under the lock, so a listener can call
                    // cancelLocationUpdates from its own callback without changing the list being
                    // iterated.
                    snapshot = new ArrayList<>(listeners);
                }
                for (final ImsLocationListener listener : snapshot) {
                    listener.onLocationUpdate(location);
                }
            }
        }
    };
    /**
     * Shared continuous request: high accuracy, expires after 86400000 ms (24 hours), nominal 1 s
     * interval, at most one delivery per 100 ms, batching up to 10 s.
     */
    private final LocationRequest locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setExpirationDuration(86400000)
            .setFastestInterval(100)
            .setInterval(1000)
            .setMaxWaitTime(10000);

    private ImsLocationManager() {}

    /**
     * Static shortcut that reverse-geocodes through the singleton's caching geocoder.
     */
    public static void findLocation(@NonNull final Context context, @NonNull final ImsLatLng location, @NonNull final ImsGeocoder.ImsGeocodeListener listener) {
        getInstance().geocoder.findLocation(context, location, listener);
    }

    public static ImsLocationManager getInstance() {
        if (instance == null) {
            instance = new ImsLocationManager();
        }
        return instance;
    }

    public static boolean hasBackgroundLocationPermission(@NonNull final Context context) {
        return ImsPermissionManager.getInstance().isGranted(context, ImsPermission.BACKGROUND_LOCATION);
    }

    /**
     * True only when both BACKGROUND_LOCATION and LOCATION are granted.
     */
    public static boolean hasLocationPermission(@NonNull final Context context) {
        return ImsLocationManager.hasBackgroundLocationPermission(context)
                && ImsPermissionManager.getInstance().isGranted(context, ImsPermission.LOCATION);
    }

    /**
     * The first term already needs BACKGROUND_LOCATION, so this is true exactly when
     * BACKGROUND_LOCATION or ROUGH_LOCATION is granted.
     */
    public static boolean hasRoughLocationPermission(@NonNull final Context context) {
        return hasLocationPermission(context)
                || ImsLocationManager.hasBackgroundLocationPermission(context)
                || ImsPermissionManager.getInstance().isGranted(context, ImsPermission.ROUGH_LOCATION);
    }

    /**
     * Meant for onActivityResult, and returns null for a request code this class did not issue.
     * The settings-resolution code uses the result code. The airplane and battery codes ignore it,
     * read the current mode instead, and return true once that mode is off.
     */
    public static Boolean isLocationResultOk(@NonNull final Activity activity, final int requestCode, final int resultCode) {
        if (requestCode == locationSettingsRequestCode) {
            return (resultCode == Activity.RESULT_OK);
        } else if (requestCode == airplaneModeRequestCode) {
            return !ImsSmartphoneManager.isAirplaneMode(activity);
        } else if (requestCode == batterySaverRequestCode) {
            return !ImsSmartphoneManager.isBatterySaverMode(activity);
        } else {
            return null;
        }
    }

    public static boolean isLocationSettingEnabled(@NonNull final Context context) {
        final LocationManager locations = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; when no LocationManager is available, the setting
        // counts as on.
        return (locations == null) || locations.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Only an Activity can receive a result, so any other context starts the screen plainly and
     * the request code is dropped.
     */
    private static void launchIntent(@NonNull final Context context, @NonNull final Intent intent, final int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void showAirplaneModeSettings(@NonNull final Context context) {
        try {
            final Intent intentAirplaneMode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);

            // FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity context.
            intentAirplaneMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(context, intentAirplaneMode, airplaneModeRequestCode);
        } catch (ActivityNotFoundException ignored) {
            // Falls back to the general settings screen when nothing handles the airplane-mode
            // action. It keeps the airplane code, so isLocationResultOk still rechecks the mode.
            launchIntent(context, new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), airplaneModeRequestCode);
        }
    }

    private static final int airplaneModeRequestCode = (ImsLocationManager.class.hashCode() + 1) & 0xFFFF;

    public static void showBatterySaverSettings(@NonNull final Context context) {
        try {
            final Intent intentAirplaneMode = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);

            intentAirplaneMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(context, intentAirplaneMode, batterySaverRequestCode);
        } catch (ActivityNotFoundException ignored) {
            // Same fallback for battery saver, keeping batterySaverRequestCode.
            launchIntent(context, new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), batterySaverRequestCode);
        }
    }

    private static final int batterySaverRequestCode = (ImsLocationManager.class.hashCode() + 2) & 0xFFFF;

    public static void showLocationAlertDialog(@NonNull final Context context, @NonNull final DialogInterface.OnClickListener confirmListener) {
        showLocationAlertDialog(context, R.string.location_services_required, R.string.location_services_message, confirmListener);
    }

    /**
     * Builds a dialog whose single neutral OK button dismisses it and then calls confirmListener
     * with the same dialog and button id. Closing the dialog any other way, such as with back,
     * skips confirmListener.
     */
    public static void showLocationAlertDialog(@NonNull final Context context, @StringRes int title, @StringRes int message, @NonNull final DialogInterface.OnClickListener confirmListener) {
        final AlertDialog alert = new AlertDialog.Builder(context).create();

        alert.setTitle(title);
        alert.setMessage(context.getString(message));
        alert.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmListener.onClick(dialog, which);
            }
        });
        alert.show();
    }

    public static void showLocationServiceRequest(@NonNull final Activity activity) {
        final ImsLocationManager manager = ImsLocationManager.getInstance();
        // Checks the device settings against the FINE request.
        final LocationRequest request = manager.createLocationRequest(ImsLocationMode.FINE);

        if (request != null) {
            final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);

            LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                    try {
                        // getResult rethrows a failed check as ApiException; a successful check
                        // needs no further action.
                        final LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        switch (exception.getStatusCode()) {
                            // Only RESOLUTION_REQUIRED is handled. The system dialog is shown, and
                            // its outcome reaches the activity's onActivityResult under
                            // locationSettingsRequestCode, which isLocationResultOk maps to true
                            // or false. Other status codes are dropped without notice.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ((ResolvableApiException)exception).startResolutionForResult(activity, ImsLocationManager.locationSettingsRequestCode);
                                } catch (Exception resolutionException) {
                                    Log.Error(resolutionException, TAG, "Check location settings status");
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    public void cancelLocationUpdates(@NonNull ImsLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            // When the last listener is removed, the shared updates stop and fusedClient is
            // cleared; a null fusedClient is what lets requestLocationUpdates start them again.
            if ((fusedClient != null) && (locationCallback != null) && (listeners.size() == 0)) {
                fusedClient.removeLocationUpdates(locationCallback);
                fusedClient = null;
            }
        }
    }

    /**
     * Builds a new request on each call. ROUGH uses balanced power and expires after 60 s, while
     * FINE and UPDATE use high accuracy and expire after 24 hours; all three deliver within 1 s.
     * Any other mode, including OPTIONAL, gets null, which showLocationServiceRequest checks for.
     */
    @Nullable
    public LocationRequest createLocationRequest(ImsLocationMode mode) {
        switch (mode) {
            case ROUGH:
                return LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setExpirationDuration(60000)
                        .setFastestInterval(100)
                        .setInterval(1000)
                        .setMaxWaitTime(1000);
            case FINE:
            case UPDATE:
                return LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setExpirationDuration(86400000)
                        .setFastestInterval(100)
                        .setInterval(1000)
                        .setMaxWaitTime(1000);
            default:
                return null;
        }
    }

    public void requestLocation(@NonNull final Context context, @NonNull final ImsLocationMode mode, @NonNull final ImsLocationListener listener) {
        switch (mode) {
            // OPTIONAL takes the fine path when both LOCATION and BACKGROUND_LOCATION are granted,
            // and otherwise the rough path. When hasRoughLocationPermission is false as well, the
            // listener is never called.
            case OPTIONAL:
                if (hasLocationPermission(context)) {
                    requestLocation(context, listener);
                } else if (hasRoughLocationPermission(context)) {
                    requestRoughLocation(context, listener);
                }
                break;
            case ROUGH:
                requestRoughLocation(context, listener);
                break;
            case FINE:
                requestLocation(context, listener);
                break;
            case UPDATE:
                requestLocationUpdates(context, listener);
                break;
        }
    }

    /**
     * The listener may be called more than once: first by requestRoughLocation, then by a fresh
     * fix. If lastLocation is 2 s old, the rough path reports it and both refresh steps are
     * skipped. If it is 30 s old, it is reported, the fused last known fix follows, and a new
     * high-accuracy fix may arrive as a third call.
     */
    @SuppressLint(
            "MissingPermission"
    )
    public void requestLocation(@NonNull final Context context, @NonNull final ImsLocationListener listener) {
        // Request Cached Location
        requestRoughLocation(context, listener);

        // Request Latest Location
        if (lastLocation == null || (System.currentTimeMillis() - lastLocation.getTime()) > 3000) {
            // Without LOCATION the listener gets null, possibly after requestRoughLocation has
            // already reported a location.
            if (ImsPermissionManager.getInstance().isGranted(context, ImsPermission.LOCATION)) {
                // One-shot request lasting up to 60 s. Its callback removes itself on the first
                // result, or once location is reported unavailable, in which case the listener
                // hears nothing from it.
                final LocationRequest request = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setExpirationDuration(60000)
                        .setInterval(1000);
                final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);

                client.requestLocationUpdates(request, new LocationCallback() {
                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        super.onLocationAvailability(locationAvailability);
                        if (!locationAvailability.isLocationAvailable()) {
                            client.removeLocationUpdates(this);
                        }
                    }

                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        client.removeLocationUpdates(this);
                        // Stored so that later rough requests can report this fix as the cached
                        // location.
                        lastLocation = locationResult.getLastLocation();
                        listener.onLocationUpdate(lastLocation);
                    }
                }, context.getApplicationContext().getMainLooper());
            } else {
                listener.onLocationUpdate(null);
            }
        }
    }

    public void requestLocationUpdates(@NonNull final Context context, @NonNull ImsLocationListener listener) {
        // Delegates with interval 1000 and maxWaitTime 0.
        requestLocationUpdates(context, 1000L, 0L, listener);
    }

    @SuppressLint(
            "MissingPermission"
    )
    public void requestLocationUpdates(@NonNull final Context context, long interval, long maxWaitTime, @NonNull ImsLocationListener listener) {
        synchronized (listeners) {
            // The listener is added on every call, so the same listener can appear twice, is then
            // called twice per location, and needs two cancelLocationUpdates calls.
            this.listeners.add(listener);
            // The shared request starts only while fusedClient is null. Without LOCATION the
            // listener waits silently until a later call, made with the permission granted, starts
            // the updates.
            if (ImsPermissionManager.getInstance().isGranted(context, ImsPermission.LOCATION) && (fusedClient == null)) {
                fusedClient = LocationServices.getFusedLocationProviderClient(context);
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, context.getApplicationContext().getMainLooper());
            }
        }
    }

    /**
     * Reports lastLocation when it is at most 60 s old, then asks the fused provider for its last
     * known fix whenever lastLocation is missing or older than 3 s. At 2 s old only the cache is
     * reported, and between 3 and 60 s the listener is called twice. Missing permission yields
     * null, but only on the refresh path.
     */
    @SuppressLint(
            "MissingPermission"
    )
    public void requestRoughLocation(@NonNull final Context context, @NonNull final ImsLocationListener listener) {
        // Report a cached location that is at most a minute old
        if (lastLocation != null && (System.currentTimeMillis() - lastLocation.getTime()) <= 60000) {
            listener.onLocationUpdate(lastLocation);
        }

        // Validate last location
        if (lastLocation == null || (System.currentTimeMillis() - lastLocation.getTime()) > 3000) {
            if (hasRoughLocationPermission(context)) {
                LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The fused provider's last fix can be null, and it is passed on without
                        // being stored in lastLocation.
                        listener.onLocationUpdate(location);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed lookup reports null.
                        listener.onLocationUpdate(null);
                    }
                });
            } else {
                listener.onLocationUpdate(null);
            }
        }
    }

    public void setGeocoder(@NonNull ImsGeocoder geocoder) {
        // Hands the geocoder to the held ImsCachingGeocoder, which stays the same instance, so
        // findLocation keeps going through it.
        this.geocoder.setGeocoder(geocoder);
    }
}
