/*
 * Contract for looking up and saving trip details by trip id.
 */
package com.melriro.telematics.network.api.tripdetails

interface TripDetailsRepository {
    fun getTripDetails(tripId: String): Any?
    fun storeTripDetails(tripId: String, tripScore: Any)
}
