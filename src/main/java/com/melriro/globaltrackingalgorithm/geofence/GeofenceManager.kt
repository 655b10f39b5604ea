/*
 * Places geofences around the device's last known location and can remove them again. start asks
 * LocationServicesWrapper for the last location. handleLocation then saves a base entry in
 * GeofenceStore and hands three concentric exit geofences to GeofenceActionable, which reports to
 * the optional listener. When the fix is coarser than 1000 m, it also sets an alarm so that
 * AlarmReceiver builds a new manager five minutes later with the same radius. stop removes every
 * geofence registered through the actionable's PendingIntent.
 */
package com.melriro.globaltrackingalgorithm.geofence

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.melriro.globaltrackingalgorithm.GTAResult
import com.melriro.globaltrackingalgorithm.LocationServicesWrapper
import com.melriro.globaltrackingalgorithm.PermissionCheckerWrapper
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper
import com.melriro.globaltrackingalgorithm.utils.Log

/**
 * Geofence manager, which allows to restart geofences with a new location.
 * [locationServices] provides the last known location, around which the geofences are added.
 * [actionable] will be used to add/remove the geofence.
 */
class GeofenceManager(context: Context,
                      private val listener: GeofenceListener?,
                      actionable: GeofenceActionable,
                      locationServices: LocationServicesWrapper
) {
    companion object {
        private const val TAG = "GeofenceManager"
        const val ACTION_START_GEOFENCE_MONITORING = "com.melriro.telematics.action.START_GEOFENCE"
        const val ACTION_STOP_GEOFENCE_MONITORING = "com.melriro.telematics.action.STOP_GEOFENCE"

        // Key used to store the ID of a Geofence Entry that is created with last updated location
        const val LAST_UPDATED_LOCATION_ID = "geo_id_0"
        const val EXTRA_INITIAL_RADIUS = "initialRadius"

        private const val DEF_INITIAL_RADIUS = 50f
    }

    private val context: Context = context.applicationContext
    /**
     * Base radius in metres. It defaults to 50 and is replaced by the secondary constructor, which
     * AlarmReceiver uses to carry the radius across a retry.
     */
    private var minimumRadius: Float = DEF_INITIAL_RADIUS
    private var alarmManager: AlarmManager? = null
    private var pendingIntent: PendingIntent? = null

    @VisibleForTesting
    val mAction: GeofenceActionable = actionable
    val mLocationServices: LocationServicesWrapper = locationServices

    constructor(
        context: Context,
        listener: GeofenceListener?,
        actionable: GeofenceActionable,
        locationServices: LocationServicesWrapper,
        minimumRadius: Float
    ) : this (context, listener, actionable, locationServices) {
        // Runs after the primary constructor, so it overrides the default set by the property
        // initializer.
        this.minimumRadius = minimumRadius
    }

    private fun addGeofenceWithCurrentLocation(context: Context) {
        // Either fine or coarse permission passes here, but addGeofenceEntry later stops quietly
        // unless fine location is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "Location permissions not granted")
            return
        }
        try {
            // The lambda runs when the last location arrives. The catch covers only an exception
            // thrown synchronously by this call.
            mLocationServices.getLastLocation { location ->
                handleLocation(location)
            }
        } catch (e: UnsupportedOperationException) {
            Log.e(TAG, "Failed addGeofenceWithCurrentLocation $e")
        }
    }

    private fun handleLocation(location: Location?) {
        // A null location does nothing, and the listener hears neither success nor failure.
        location?.let { location ->
            if (location.accuracy > 1000f) {
                // Accuracy is the estimated radius in metres. A coarser fix still gets geofences
                // below; the alarm only adds a later retry.
                Log.e(TAG, "Geofence accuracy poor, setting an alarm to reset geofences")
                alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Create an Intent to restart geofences when the alarm is received
                Intent(context, AlarmReceiver::class.java).apply {
                    putExtra(EXTRA_INITIAL_RADIUS, minimumRadius)
                    action = ACTION_START_GEOFENCE_MONITORING
                    setPackage(context.packageName)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    // An explicit flag is required, otherwise PendingIntent will throw an exception at android.os.Build$VERSION_CODES#S or above
                    val immutableFlag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
                    val mfb = immutableFlag or PendingIntent.FLAG_UPDATE_CURRENT

                    // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each
                    // poor fix. Setting the alarm again therefore replaces the pending retry
                    // instead of stacking a second one.
                    pendingIntent = PendingIntent.getBroadcast(context, 0, it, mfb)
                }

                // Retry in 5 minutes
                alarmManager!!.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    TimeKeeper.getTimeTracker().elapsedRealtime() + 300000,
                    pendingIntent!!
                )
            }

            Log.d(TAG, "Adding geofences at location $location")
            // The base entry uses minimumRadius and exit transitions only, so with the default 50
            // m it is the innermost of the three rings.
            GeofenceEntry(LAST_UPDATED_LOCATION_ID, location.latitude, location.longitude, minimumRadius, Geofence.NEVER_EXPIRE, Geofence.GEOFENCE_TRANSITION_EXIT).apply {
                // Store the geofence created at the last updated location under its ID
                val geofenceStore = GeofenceStore(context)
                // Only the base entry is stored. The two wider rings are rebuilt from it each
                // time.
                geofenceStore.saveGeofence(requestId, this)
                addGeofenceEntry(context, this)
            }
        }
    }

    private fun addGeofenceEntry(context: Context, geofenceEntry: GeofenceEntry?): Boolean {
        geofenceEntry?.apply {
            if (PermissionCheckerWrapper.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Fine location permission not granted")
                return false
            }

            // handleLocation ignores the Boolean result, so the outcome reaches the caller only
            // through the listener.
            mAction.addGeofence(createGeofenceList(geofenceEntry), this@GeofenceManager.listener)
            return true
        }
        return false
    }

    /**
     * Worked example with minimumRadius 50: the radii are 50 (the base entry's own), 350 and 1000
     * m, all sharing the base entry's centre, expiration and transition types. Returns null only
     * for a null entry.
     */
    private fun createGeofenceList(geofenceEntry: GeofenceEntry?): ArrayList<Geofence>? {
        val geoList = ArrayList<Geofence>()

        geofenceEntry?.apply {
            // Three geofences at the same location: the entry's radius, 7 and 20 times the minimum radius
            geofenceEntry.also { geoList.add(it.toGeofence()) }

            // Fixed request IDs mean a restart replaces the earlier geofences with the same IDs
            // instead of adding new ones.
            GeofenceEntry("geo_id_1", geofenceEntry.latitude, geofenceEntry.longitude, minimumRadius * 7, geofenceEntry.expirationDuration, geofenceEntry.transitionTypes).also { geoList.add(it.toGeofence()) }
            GeofenceEntry("geo_id_2", geofenceEntry.latitude, geofenceEntry.longitude, minimumRadius * 20, geofenceEntry.expirationDuration, geofenceEntry.transitionTypes).also { geoList.add(it.toGeofence()) }

            return geoList
        }

        return null
    }

    fun removeGeofences() {
        Log.i(TAG, "Removing old geofences")
        mAction.removeGeofence(listener)
    }

    interface GeofenceListener {
        fun onSuccess()

        fun onFailure(result: GTAResult?)
    }

    /**
     * Asynchronous: returns before the location is read or any geofence is added.
     */
    fun start() {
        addGeofenceWithCurrentLocation(context)
    }

    fun stop() {
        removeGeofences()
    }
}
