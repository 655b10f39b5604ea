/*
 * Moshi-mapped holder for a nullable enabled flag that defaults to false; @JvmOverloads adds a
 * no-argument constructor.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LooseBox @JvmOverloads constructor(
    @Json(name = "enabled")
    var enabled: Boolean? = false
)
