/*
 * Maps the six activity kinds used in transition requests to their Play services activity codes.
 */
package com.melriro.globaltrackingalgorithm.provider

import com.google.android.gms.location.DetectedActivity

enum class DetectedType constructor(val type: Int) {
    IN_VEHICLE(DetectedActivity.IN_VEHICLE), ON_BICYCLE(DetectedActivity.ON_BICYCLE), ON_FOOT(
        DetectedActivity.ON_FOOT
    ),
    RUNNING(DetectedActivity.RUNNING), STILL(DetectedActivity.STILL), WALKING(DetectedActivity.WALKING);
    companion object {
        /**
         * Throws NoSuchElementException when no value carries the given code.
         */
        public fun forType(type: Int): DetectedType {
            return DetectedType.values().first {
                it.type == type
            }
        }
    }
}
