/*
 * Holds one geometry span between two timestamps, with its confidence and unsnappable ratio.
 */
package com.melriro.telematics.network.api.logbook.model

data class SnappedGeometryItemLocal(
    val startTimestamp: Long,
    val endTimestamp: Long,
    val geometry: String,
    val confidence: Double,
    val unsnappableRatio: Double,
)
