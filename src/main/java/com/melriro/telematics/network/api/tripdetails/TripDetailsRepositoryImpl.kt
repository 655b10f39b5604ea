/*
 * Caches trip details in memory by trip id, and reads return null for ids never stored.
 */
package com.melriro.telematics.network.api.tripdetails

import com.melriro.telematics.logs.Log

import java.util.NoSuchElementException

class TripDetailsRepositoryImpl : TripDetailsRepository {

    private val tripDetailsById = mutableMapOf<String, Any>()

    override fun getTripDetails(tripId: String): Any? {
        return try {
            // getValue throws NoSuchElementException for an absent key, and the catch turns that
            // into null.
            tripDetailsById.getValue(tripId)
        } catch (exception: NoSuchElementException) {
            null
        }
    }

    override fun storeTripDetails(tripId: String, tripScore: Any) {
        Log.d(TAG, "storeTripDetails for $tripId")
        // Storing an id that already exists replaces its value.
        tripDetailsById[tripId] = tripScore
    }

    companion object {
        const val TAG = "TripDetailsRepository"
    }
}
