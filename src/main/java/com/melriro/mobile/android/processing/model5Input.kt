/*
 * Bundles float and int grids, flat int arrays and scalars into one immutable value that Gson maps
 * to JSON keys matching each property's name.
 */
package com.melriro.mobile.android.processing

import com.google.gson.annotations.SerializedName

/**
 * OSType falls back to 1 only when the value is built from Kotlin code. Gson builds this class
 * without calling its constructor because it has no no-argument constructor, so a missing OSType
 * key leaves 0 and a missing array key leaves null despite the non-null types.
 */
data class model5Input(
    @SerializedName("mean_xyz")
    val mean_xyz: Array<FloatArray>,
    @SerializedName("journeyIdStartTimeMSec")
    val journeyIdStartTimeMSec: Array<IntArray>,
    @SerializedName("speedCourseAccuracy")
    val speedCourseAccuracy: Array<FloatArray>,
    @SerializedName("journeyIdStartTimeMSecNSats")
    val journeyIdStartTimeMSecNSats: Array<IntArray>,
    @SerializedName("UV")
    val UV: IntArray,
    @SerializedName("gps_accuracy_type")
    val gps_accuracy_type: Int,
    @SerializedName("currentOrientationMatrix")
    val currentOrientationMatrix: Array<FloatArray>,
    @SerializedName("currentOrientationType")
    val currentOrientationType: Int,
    @SerializedName("currentOrientationScore")
    val currentOrientationScore: Float,
    @SerializedName("minMaxTStamp")
    val minMaxTStamp: IntArray,
    @SerializedName("wedgeProtocolVersion")
    val wedgeProtocolVersion: Int,
    @SerializedName("OSType")
    val OSType: Int = 1
)
