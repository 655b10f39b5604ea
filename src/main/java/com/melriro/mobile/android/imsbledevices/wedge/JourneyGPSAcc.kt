/*
 * Mutable record that groups a journey counter and start time with that journey's GPS LocationData
 * and AccelData lists. Every field is var, so callers can change it in place.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.processing.cache.AccelData
import com.melriro.mobile.android.processing.cache.LocationData

data class JourneyGPSAcc(var journeyCounter: Int,
                         var journeyStartTime: Long,
                         var GPS : MutableList<LocationData>,
                         var acc : MutableList<AccelData>) {
    /**
     * Labels the acc list as Acc and prints every list element, so the output grows with the
     * journey's size.
     */
    override fun toString(): String = "JourneyGPSAcc(journeyCounter=$journeyCounter, " +
            "journeyStartTime=$journeyStartTime, " +
            "GPS=$GPS, " +
            "Acc=$acc)"
}
