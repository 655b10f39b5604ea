/*
 * Enum of trip kinds, each tied to a fixed integer code.
 */
package com.melriro.telematics.network.api.logbook.model

enum class TripType(private val key: Int) {
    Trip(1),
    PendingTrip(2);

    /**
     * Returns the declared code rather than the ordinal, so PendingTrip gives 2, not 1.
     */
    fun toInt() = key
}
