/*
 * Gson request payload whose JSON keys come from the SerializedName annotations.
 */
package com.melriro.mobile.android.processing

import com.google.gson.annotations.SerializedName

data class model2Input (
    @SerializedName("speedCourseAccuracy") val speedCourseAccuracy: Array<FloatArray>,
    @SerializedName("secDiffNumSats") val secDiffNumSats: Array<IntArray>,
    @SerializedName("accuracyType") val accuracyType: Int,
    @SerializedName("impactDifference") val impactDifference: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("wedge_protocol_version") val wedge_protocol_version: Int,
    @SerializedName("OSType") val OSType: Int = 1
)
