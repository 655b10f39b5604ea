/*
 * Holds one parsed result: grids of floats and ints, an Int and an IntArray, each bound by Gson to
 * a JSON key spelled like the property.
 */
package com.melriro.mobile.android.processing

import com.google.gson.annotations.SerializedName

/**
 * The generated equals and hashCode compare the array properties by reference, not by content.
 */
data class model2Output(
    @SerializedName("speedCourseAccuracy")
    val speedCourseAccuracy: Array<FloatArray>,
    @SerializedName("msecSinceStartNSats")
    val msecSinceStartNSats: Array<IntArray>,
    @SerializedName("gps_data_quality")
    val gps_data_quality: Int,
    @SerializedName("model_version")
    val model_version: IntArray
)
