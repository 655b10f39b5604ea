/*
 * Holds the info section's visibility, title and body; Gson fills it by key, defaulting to hidden
 * and empty text.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InfoSectionState(
    @SerializedName("isVisible") val isVisible: Boolean = false,
    @SerializedName("title") val title: String = "",
    @SerializedName("body") val body:String = ""
)
