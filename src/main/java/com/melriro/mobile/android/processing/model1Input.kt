/*
 * Gson request payload whose JSON keys come from SerializedName, so renaming a property leaves the
 * wire format unchanged.
 */
package com.melriro.mobile.android.processing

import com.google.gson.annotations.SerializedName

data class model1Input (
    @SerializedName("flags") val flags: Array<IntArray>,
    @SerializedName("xyz") val xyz: Array<FloatArray>,
    @SerializedName("orientationMatrix") val orientationMatrix: Array<FloatArray>,
    @SerializedName("count") val count: Int,
    @SerializedName("orientation_type") val orientation_type: Int,
    @SerializedName("wedge_protocol_version") val wedge_protocol_version: Int
)
