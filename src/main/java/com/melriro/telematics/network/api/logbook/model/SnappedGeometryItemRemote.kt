/*
 * Has the same five fields as SnappedGeometryItemLocal, so each maps across one to one.
 */
package com.melriro.telematics.network.api.logbook.model

data class SnappedGeometryItemRemote(
    val startTimestamp: Long,
    val endTimestamp: Long,
    val geometry: String,
    val confidence: Double,
    val unsnappableRatio: Double,
)
