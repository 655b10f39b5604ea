/*
 * Derives a driving state from location updates by adding up path length between consecutive fixes
 * and, separately, checking whether the device has moved beyond a radius from its first moving
 * fix. Both thresholds must be met for STATE_DRIVING. onLocationChanged and reset share the
 * counter fields, and start and stop both clear them; detectorMode is only logged.
 */
package com.melriro.globaltrackingalgorithm.locomotion

import android.location.Location
import com.google.android.gms.location.LocationListener
import com.melriro.globaltrackingalgorithm.utils.Log

class DistancePassedDetector(private val minimumDistance: Float = 100f,
                             private val minimumRadiusDistance: Float = 100f,
                             detectorMode: Int = MODE_DISTANCE) : SimpleDrivingDetector(), LocationListener {

    var currentDistance = 0f
        protected set
    var lastPoint: Location? = null
    var initialLocation: Location? = null
    var radiusDistancePassed = false
        protected set

    /**
     * With the default 100/100, a 150 m path that circles within 100 m of the origin still gives
     * false.
     */
    val isDistancePassed: Boolean
        get() = currentDistance >= minimumDistance && radiusDistancePassed

    companion object {
        private const val modeSpeed = 0
        private const val modeDistance = 1
        val MODE_SPEED : Int
            get() = modeSpeed
        val MODE_DISTANCE : Int
            get() = modeDistance
    }

    init {
        Log.d("DistancePassedDetector", "initializing with $minimumDistance $minimumRadiusDistance $detectorMode")
    }

    override fun onLocationChanged(location: Location) {
        // Distance passed
        if (location.speed > 1) {
            // Only fixes with speed above 1 add distance. Slower fixes still become lastPoint, so
            // the next segment is measured from them and ground covered while slow is dropped.
            currentDistance += lastPoint?.distanceTo(location) ?: 0f
            // Calculate distance of the location point from the initial location (radius)
            if (!radiusDistancePassed) {
                val initial = initialLocation
                if (initial == null) {
                    // The first moving fix becomes the origin for the radius check.
                    initialLocation = location
                } else if (location.distanceTo(initial) > minimumRadiusDistance) {
                    radiusDistancePassed = true
                    Log.d("DistancePassedDetector", "Radius passed")
                }
            }
            // Check if distance passed and set the driving state
            if (isDistancePassed) {
                // onState notifies listeners only when the state actually changes.
                onState(STATE_DRIVING)
            } else {
                onState(STATE_NOT_DRIVING)
            }
        }
        lastPoint = location
    }

    fun reset() {
        Log.d("DistancePassedDetector", "reset")
        currentDistance = 0f
        radiusDistancePassed = false
        lastPoint = null
        initialLocation = null
    }

    override fun start() {
        Log.d("DistancePassedDetector", "start")
        reset()
    }

    override fun stop() {
        Log.d("DistancePassedDetector", "stop")
        reset()
    }
}
