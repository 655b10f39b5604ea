/*
 * Gson response payload keyed by the SerializedName values; Gson bypasses the Kotlin constructor,
 * so a missing key leaves its property null or 0 despite non-null types.
 */
package com.melriro.mobile.android.processing

import com.google.gson.annotations.SerializedName

/**
 * Generated equals compares the array properties by reference, not by content.
 */
data class model1Output (
    @SerializedName("xyzMagnitude") val xyzMagnitude: Array<FloatArray>,
    @SerializedName("msecSinceStartImpactFlag") val msecSinceStartImpactFlag: Array<IntArray>,
    @SerializedName("impactDifference") val impactDifference: Int,
    @SerializedName("data_quality") val data_quality: Int,
    @SerializedName("incorrect_orientation") val incorrect_orientation: Int,
    @SerializedName("new_orientation_type") val new_orientation_type: Int,
    @SerializedName("model_version") val model_version: IntArray,
    @SerializedName("wedge_protocol_version") val wedge_protocol_version: Int
)
