/*
 * Holds the position list of an upload and turns Android location fixes into that list. Each fix
 * is mapped field by field, and a fix that repeats the one just kept is dropped.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToDateUtc
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Location(
    @Json(name = "positions") val positions: List<Position> // list of positions
) {
    companion object {
        /**
         * A null list gives an empty result. The satellite count comes from the fix's extras and
         * is 0 when the extras are null or lack the key.
         */
        fun buildPositionListFromGpsData(locationDataList: List<android.location.Location>?): List<Position> {
            return locationDataList?.let { locations ->
                mutableListOf<Position>().run {
                    var previous: Position? = null

                    locations.forEach { location ->
                        val position = Position(
                            location.bearing.toDouble(),
                            location.latitude,
                            location.longitude,
                            Position.Source.MOBILE.type,
                            location.speed.toDouble(),
                            formatToDateUtc(location.time),
                            location.extras?.getInt("satellites", 0) ?: 0,
                            Position.Accuracy.METRESDRMS.type,
                            location.accuracy.toDouble()
                        )
                        // Only a position equal to the last one kept is skipped, so fixes A, A, B,
                        // A give A, B, A.
                        if (position != previous) {
                            add(position)
                            previous = position
                        }
                    }

                    toList()
                }
            } ?: emptyList()
        }
    }
}
