/*
 * Maps Play Services DetectedActivity types to short labels. ON_FOOT and WALKING both give
 * walking, and any unrecognised type gives unknown.
 */
package com.melriro.globaltrackingalgorithm.utils

import com.google.android.gms.location.DetectedActivity

class ActivityUtils {
    companion object {
        /**
         * A null activity or a null type returns unknown without reaching the Int overload.
         */
        fun activityTypeFriendlyName(detectedActivity: DetectedActivity?): String {
            return detectedActivity?.type?.let {
                activityTypeFriendlyName(it)
            } ?: "unknown"
        }

        fun activityTypeFriendlyName(activityType: Int): String {
            return when (activityType) {
                DetectedActivity.IN_VEHICLE -> "automotive"
                DetectedActivity.ON_BICYCLE -> "cycling"
                DetectedActivity.ON_FOOT -> "walking"
                DetectedActivity.WALKING -> "walking"
                DetectedActivity.STILL -> "stationary"
                DetectedActivity.RUNNING -> "running"
                DetectedActivity.TILTING -> "Tiling"
                else -> "unknown"
            }
        }
    }
}
