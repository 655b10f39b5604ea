/*
 * Tracks phone location on a dedicated HandlerThread and writes each fix into the shared
 * DataEnrichment object. startLocationTracking creates the thread and hands its looper to
 * LocationHelper with two callbacks: one stores each fix through recordLocation, and the other
 * copies location state changes. stopLocationTracking stops the updates and quits the thread.
 */
package com.norsatia.mobile.location

import android.location.Location
import android.os.HandlerThread
import android.os.Looper
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.GpsSyncMarker
import com.melriro.mobile.android.imsbledevices.wedge.data.LocationState
import com.melriro.mobile.android.processing.LocationHelper

class AFNOLLocationTracker (locationHelper: LocationHelper) : AppLocationTracker {
    private val locationHelper: LocationHelper
    private var handlerThread: HandlerThread? = null
    private fun recordLocation(location: Location) {
        val curTime = System.currentTimeMillis()
        val dataEnrichment = DataEnrichment

        // check if gps sync needs to be updated
        if (dataEnrichment.gpsSyncMarker == null) {
            // Created only while the marker is still null, from location.time, before the line
            // below overwrites that time with the phone clock, so the marker pairs the fix time
            // with the phone time.
            dataEnrichment.gpsSyncMarker =
                GpsSyncMarker(
                    location.time,
                    curTime
                )
            Log.d(
                TAG, "GPS time: " + dataEnrichment.gpsSyncMarker
                    ?.satellite +
                        ", phone time: " + curTime +
                        ", diff: " + (curTime - (dataEnrichment.gpsSyncMarker?.satellite ?: 0L))
            )
        }

        // Stored locations carry the phone time
        location.time = curTime

        // Mark location as available
        dataEnrichment.locationState = LocationState.OK

        // List of last known locations for AFNOL device
        dataEnrichment.locations.add(location)
    }

    override fun startLocationTracking() {
        Log.d(TAG, "startLocationTracking")
        // Returns without creating a second thread when one exists and is still alive; a thread
        // that has died is replaced.
        if (handlerThread != null && handlerThread?.isAlive != false) {
            return
        }
        handlerThread = HandlerThread("AFNOLLocationTracker")
        handlerThread!!.start()
        // getLooper waits until the started thread has its looper; the main looper is used only if
        // that call yields null.
        val looper =
            handlerThread?.looper ?: Looper.getMainLooper()
        locationHelper.startLocationUpdates(
            looper,
            { location: Location -> recordLocation(location) },
            { locationState: LocationState -> DataEnrichment.locationState = locationState }
        )
    }

    override fun stopLocationTracking() {
        Log.d(TAG, "stopLocationTracking")
        // Updates stop before the thread that delivers them quits, and clearing the field lets the
        // next start create a new thread.
        locationHelper.stopLocationUpdates()
        if (handlerThread != null) handlerThread!!.quit()
        handlerThread = null
    }

    companion object {
        const val TAG = "AFNOLLocationTracker"
    }

    init {
        this.locationHelper = locationHelper
    }
}
