/*
 * Wraps a location service to stream high-accuracy fixes about once a second while started. Each
 * fix goes first to the base provider listener as a trip-point record and then to every registered
 * location listener. start runs the base start before requesting updates, and stop runs the base
 * stop before removing them. A missing fine-location permission is reported through the callbacks,
 * and in that case no updates are requested.
 */
package com.melriro.globaltrackingalgorithm.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.melriro.globaltrackingalgorithm.GTACallbacks
import com.melriro.globaltrackingalgorithm.GTAResult
import com.melriro.globaltrackingalgorithm.LocationServicesWrapper
import com.melriro.globaltrackingalgorithm.datarecord.TripPointRecord
import com.melriro.globaltrackingalgorithm.utils.Log

import kotlin.jvm.JvmField

class LocationProvider constructor(mContext: Context, mLocationServices: LocationServicesWrapper) :
    BaseProvider(), LocationListener {

    private val locationServices = mLocationServices
    private var context = mContext
    private val locationListeners: ArrayList<LocationListener> = arrayListOf()
    private var callbacks: GTACallbacks? = null
    @JvmField
    var mLastLocation: Location? = null

    /**
     * Reads and writes the same private callbacks field that permission failures are reported to.
     */
    var mCallbacks: GTACallbacks?
        set(value) {
            callbacks = value
        }
        get() = callbacks

    fun getMLocationServices(): LocationServicesWrapper {
        return locationServices
    }

    companion object {
        const val MAXIMUM_SPEED = 138.0f
        const val MAXIMUM_ACCURACY = 50.0f
    }

    override fun start() {
        super.start()
        startLocationUpdates()
    }

    override fun stop() {
        super.stop()
        stopLocationUpdates()
    }

    private fun startLocationUpdates() {
        Log.d("LocationProvider", "startLocationUpdates")
        // Without the permission no request is made, and if no callbacks are set the failure goes
        // unreported.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            callbacks?.onFailure(GTAResult(1000))
            return
        }

        val request = LocationRequest()
        request.interval = 1000
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        // locating the position
        locationServices.requestLocationUpdates(request, this)
    }

    private fun stopLocationUpdates() {
        Log.d("LocationProvider", "stopLocationUpdates")
        locationServices.removeLocationUpdates()
    }

    fun addLocationListener(listener: LocationListener) {
        this.locationListeners.add(listener)
    }

    fun removeLocationListener(listener: LocationListener) {
        this.locationListeners.remove(listener)
    }

    override fun onLocationChanged(location: Location) {
        // The speed is zeroed on the location object itself, so the stored last location, the
        // record and every listener all see 0.
        if (location.speed >= MAXIMUM_SPEED) {
            Log.e("LocationProvider", "Unrealistic speed, set to 0.0!")
            location.speed = 0.0f
        }
        mLastLocation = location

        mListener?.dataUpdated(TripPointRecord(location))

        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without disturbing this loop.
        for (listener in locationListeners.toList()) {
            listener.onLocationChanged(location)
        }
    }
}
