package com.melriro.mobile.android.processing

import com.google.gson.annotations.SerializedName

/**
 * Field names match their JSON keys through SerializedName, so a property can be renamed without
 * changing the parsed format. Array fields compare by reference in the generated equals and
 * hashCode, so two outputs with equal contents are not equal. newOrientationMatrix defaults to a
 * 3x3 matrix of zeros.
 */
data class model5Output(
        @SerializedName(value = "insufficientAccelData") val insufficientAccelData: Int,
        @SerializedName(value = "insufficientGPSData") val insufficientGPSData: Int,
        @SerializedName(value = "newOrientationMatrix") val newOrientationMatrix:Array<FloatArray> = Array<FloatArray>(3) { FloatArray(3) },     /* Newly calculated orientation matrix and scores. */
        @SerializedName(value = "newOrientationType") val newOrientationType:Int,
        @SerializedName(value = "newOrientationScore") val newOrientationScore: Float,      /*new score of the orientation matrix */
        @SerializedName(value = "minMaxTStamp") val minMaxTStamp: IntArray,      /* minimum and maximum tStamp of the current dataBlock used by this algorithm */
        @SerializedName(value = "orientationMatrixHasChangedFailure") val orientationMatrixHasChangedFailure: Int,      /* a failure returned if the orientation matrix has changed during the block */
        @SerializedName(value = "cosAngleBetweenMatrices") val cosAngleBetweenMatrices:Float,      /* the dot product of the two matrices */
        @SerializedName(value = "oneHzNoiseFailure") val oneHzNoiseFailure: Int,      /* a failure for determining whether the noise level in the GPS speed data is too high */
        @SerializedName(value = "oneHzNoiseScore") val oneHzNoiseScore: Float,      /* noise level within the GPS data */
        @SerializedName(value = "gpsOffset") val gpsOffset: Int,      /* the offset between GPS and accelerometer that should be applied to the data */
        @SerializedName(value = "versionNumber") val versionNumber: IntArray      /* version number */
)
