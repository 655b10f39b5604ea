/*
 * Streams location fixes from the fused location provider to a caller's callback on a chosen
 * looper, and reports failures as LocationState values. startLocationUpdates starts an
 * asynchronous settings check, then checks permission and provider state, and then registers a
 * LocationCallback kept in the callback field. stopLocationUpdates uses that field to unregister.
 * The one LocationRequest built at construction is shared by the settings check and the update
 * request, so changing it affects both.
 */
package com.melriro.mobile.android.processing

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.norsatia.mobile.log.Log
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.melriro.mobile.android.imsbledevices.wedge.data.LocationState

class LocationHelper(private val context: Context) {

    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val locationRequest: LocationRequest =
        LocationRequest.create().apply {
            // Both intervals are 1000 ms, so fixes are requested about once per second and never
            // faster.
            fastestInterval = 1000
            interval = 1000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            isWaitForAccurateLocation = true
        }

    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Null until startLocationUpdates registers a callback; it holds only the most recently
     * registered one, which is the one stopLocationUpdates removes.
     */
    private var callback: LocationCallback? = null

    /**
     * Either grant is enough, so coarse-only permission still passes and updates are requested.
     */
    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

    /**
     * Each provider query has its own try block, so an exception on one counts as disabled without
     * hiding the other's result; true if GPS or network is on.
     */
    private fun isAnyProviderEnabled(): Boolean {
        val isGpsEnabled =
            try {
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get gps provider", e)
                false
            }
        val isNetworkEnabled =
            try {
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get network provider", e)
                false
            }
        return isGpsEnabled || isNetworkEnabled
    }

    /**
     * Starts location updates delivered on the [looper] thread.
     * [onLocation] is called for each new location fix.
     * [onError] is called with [LocationState.API_EXCEPTION] when the location settings check fails,
     *        with [LocationState.PERMISSION_DENIED] or [LocationState.PROVIDER_DISABLED] when updates cannot be started,
     *        or with [LocationState.NOT_AVAILABLE] when location becomes unavailable.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(
        looper: Looper,
        onLocation: (Location) -> Unit,
        onError: (LocationState) -> Unit
    ) {

        // This check is not awaited, so its failure listener can fire after the checks below have
        // returned or updates have started, and onError may then be called twice for one start.
        LocationServices.getSettingsClient(context).checkLocationSettings(
            LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(false) // Disable dialog popup for location service configuration
                .build()
        ).addOnFailureListener { onError(LocationState.API_EXCEPTION) }

        // Permission is tested before providers, so a missing permission reports PERMISSION_DENIED
        // even when all providers are off; returning early leaves callback unchanged.
        if (!hasLocationPermission()) {
            onError(LocationState.PERMISSION_DENIED)
            return
        }

        if (!isAnyProviderEnabled()) {
            onError(LocationState.PROVIDER_DISABLED)
            return
        }

        callback = object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability) {
                // Only loss of availability is reported; regaining it produces no call.
                if (!availability.isLocationAvailable) {
                    onError(LocationState.NOT_AVAILABLE)
                }
            }

            override fun onLocationResult(result: LocationResult) {
                // One result can carry several batched fixes, and each is passed on in list order.
                result.locations.forEach { onLocation(it) }
            }
        }

        // The !! cannot fail because callback was assigned just above; callbacks then run on the
        // looper's thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, callback!!, looper)
    }

    /**
     * Removes the registered location callback, if any.
     */
    fun stopLocationUpdates() {
        // Does nothing if no callback was ever registered; callback is not cleared, so a second
        // stop removes the same callback again.
        callback?.let { fusedLocationClient.removeLocationUpdates(it) }
    }

    companion object {
        private const val TAG = "LocationHelper"
    }
}
