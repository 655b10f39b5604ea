/*
 * Decides whether a recorded Trip is a ghost trip.
 */
package com.melriro.telematics.tripdetection

import com.melriro.globaltrackingalgorithm.persistance.Trip

interface GhostTripDetector {
    fun isGhostTrip(trip: Trip): Boolean
}
