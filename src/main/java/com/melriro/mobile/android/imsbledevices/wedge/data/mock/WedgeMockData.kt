/*
 * Holds one mock wedge recording: its metadata, the device, five epoch-millisecond timestamps, and
 * accelerometer and location data.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data.mock

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Keeps field names intact under code shrinking, since Gson maps JSON keys to them by name.
 */
@Keep
data class WedgeMockData(
    val mockDataMetaData: MockDataMetaData,
    val device: Device,

    val wedgeImpactDownloadStart: Long,
    val wedgeImpactDownloadEnd: Long,
    val gpsSyncMarkerPhone: Long,
    val gpsSyncMarkerSatellite: Long,
    val deviceTripStartTime: Long,

    val accelerometer: Accelerometer,
    val location: Location,
) : Serializable
