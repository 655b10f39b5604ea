/*
 * Moshi model keeping a list of strings under the JSON key wedgePackets.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Accelerometer(@Json(name = "wedgePackets") val wedgePackets: List<String>)
