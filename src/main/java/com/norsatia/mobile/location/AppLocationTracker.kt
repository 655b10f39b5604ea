/*
 * Contract for starting and stopping location tracking, implemented by AFNOLLocationTracker.
 */
package com.norsatia.mobile.location

interface AppLocationTracker {
    fun startLocationTracking()
    fun stopLocationTracking()
}
