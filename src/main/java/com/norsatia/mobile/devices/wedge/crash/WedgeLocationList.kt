/*
 * Keeps one shared location feed alive while at least one caller has asked for it, and records
 * locations around crashes. requestLocations counts enable and disable calls, starting updates on
 * the first enable and stopping them once the count reaches zero. Each update goes through
 * dispatchLocation, which keeps a rolling history of recent fixes and forwards the fix to every
 * active tracker. A tracker from trackCrashLocations starts with a copy of that history, collects
 * later fixes, and hands them back from finishTrackingLocation. The companion instance guards the
 * history and the count, while the trackers list has its own lock.
 */
package com.norsatia.mobile.devices.wedge.crash

import android.content.Context
import android.location.Location
import com.norsatia.mobile.location.ImsLocationListener
import com.norsatia.mobile.location.ImsLocationManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logD
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.GpsSyncMarker
import com.melriro.mobile.android.imsbledevices.wedge.data.CrashLocationRequest

internal class WedgeLocationList {
    companion object : CrashLocationRequest {
        private const val MAX_RECENT_LOCATIONS = 20
        /**
         * Net count of enable minus disable requests.
         */
        var subscribers = 0
        private var locationListener: ImsLocationListener? = null
        private val recentLocations = mutableListOf<Location>()
        private val trackers = mutableListOf<LocationTracker>()

        /**
         * Get the latest location and broadcast to the trackers
         */
        private fun dispatchLocation(location: Location?) {
            if (location != null) {
                val dataEnrichment = DataEnrichment

                // If this is the first location update we got, save it's time to sync the GPS time
                // with our phone's time.
                if (dataEnrichment.gpsSyncMarker == null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // For example, a phone time of 1,000,000 ms and a fix time of 995,000 ms give
                    // 5,000, which passes; a fix time ahead of the phone gives a negative
                    // difference, which also passes.
                    val tDiff = currentTimeMillis - location.time
                    // Check that the GPS time is within 10 seconds of our current time. Otherwise,
                    // assume this is invalid and throw out this data.
                    if (tDiff <= 10000) {
                        // Leave Enrichment with a way to sync GPS time with phone time
                        dataEnrichment.gpsSyncMarker = GpsSyncMarker(location.time, currentTimeMillis)
                        Log.d("JORDAN", "GPS time: ${dataEnrichment.gpsSyncMarker?.satellite}, Phone time: $currentTimeMillis, diff: ${currentTimeMillis - (dataEnrichment.gpsSyncMarker?.satellite ?: 0L)}")
                    } else {
                        // The fix is neither stored nor dispatched, and the marker stays null, so
                        // the check runs again on the next fix.
                        return
                    }
                }

                // This is the companion instance, the same monitor the @Synchronized methods use,
                // so these writes can't overlap clearing or snapshotting the history.
                synchronized(this) {
                    recentLocations.add(location)

                    // Cold way to ensure we don't make this grow forever
                    while (recentLocations.size > MAX_RECENT_LOCATIONS) {
                        // Adding the 21st fix removes the oldest one, so only the newest 20
                        // remain.
                        recentLocations.removeAt(0)
                    }
                }

                // Trackers are notified while this lock is held, so finishTrackingLocation waits
                // for an in-progress dispatch to finish before removing its tracker.
                synchronized(trackers) {
                    for (tracker in trackers) {
                        tracker.onLocationUpdate(location)
                    }
                }
            }
        }

        @Synchronized
        override fun requestLocations(context: Context, isEnabled: Boolean) {
            if (isEnabled) {
                subscribers++

                if (subscribers == 1) {
                    logD(this, "Start location manager")

                    //add new LocationListener
                    locationListener = ImsLocationListener { dispatchLocation(it) }
                    // Each new session starts with an empty history, so fixes from an earlier
                    // session can't seed new trackers.
                    recentLocations.clear()
                    ImsLocationManager.getInstance().startLocationUpdates(context, 1000, 0, locationListener!!)
                }
                logD(this, "Location enable request, $subscribers subscribers")
            } else {
                subscribers--
                if (subscribers <= 0) {
                    // A disable with no running listener does nothing here, so updates are never
                    // stopped twice.
                    locationListener?.let {
                        logD(this, "Stop location manager")
                        ImsLocationManager.getInstance().stopLocationUpdates(it)
                        recentLocations.clear()
                        locationListener = null
                    }
                } else {
                    logD(this, "Location disable request, $subscribers subscribers left")
                }
            }
        }

        @Synchronized
        override fun trackCrashLocations(context: Context): CrashLocationRequest.Tracker {
            // The tracker copies the history in its init while the companion lock is held, so a
            // dispatch can't change the history during the copy.
            val tracker = LocationTracker(recentLocations)
            synchronized(trackers) {
                trackers.add(tracker)
            }
            return tracker
        }
    }

    /**
     * Holds its starting history plus every fix dispatched to it until it is removed from
     * trackers.
     */
    private class LocationTracker(locations: List<Location>) : CrashLocationRequest.Tracker, ImsLocationListener {
        private val trackedLocations = mutableListOf<Location>()

        override fun finishTrackingLocation(context: Context): ArrayList<Location> {
            synchronized(trackers) {
                trackers.remove(this)
            }
            // A copy is returned, so later changes to this tracker's list don't reach the caller.
            return ArrayList(trackedLocations)
        }

        init {
            // This runs after trackedLocations is initialized above, because property initializers
            // and init blocks run in declaration order.
            trackedLocations.addAll(locations)
        }

        override fun onLocationUpdate(location: Location?) {
            if (location != null) {
                trackedLocations.add(location)
            }
        }
    }
}
