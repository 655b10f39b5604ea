package com.melriro.telematics.labs.carousel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One idea of the Labs carousel, parsed by Gson from the Remote Config value labs_carousel_json
 * (a JSON array of these objects).
 */
@Keep
data class CarouselItem(
    @SerializedName("id") val id: String,
    @SerializedName("isVisible") val isVisible: Boolean,
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String,
    @SerializedName("backgroundImageUrl") val backgroundImageUrl: String?
)
