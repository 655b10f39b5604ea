/*
 * Contract for collecting locations: trackCrashLocations returns a Tracker, and calling
 * finishTrackingLocation on that Tracker returns the gathered locations as a list.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data

import android.content.Context
import android.location.Location
import java.util.ArrayList

interface CrashLocationRequest {
    fun requestLocations(context: Context, isEnabled: Boolean)

    fun trackCrashLocations(context: Context) : Tracker

    interface Tracker {
        fun finishTrackingLocation(context: Context): ArrayList<Location>
    }
}
