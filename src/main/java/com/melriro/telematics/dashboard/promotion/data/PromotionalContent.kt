/*
 * Describes one promotional item decoded by Gson from a JSON array; every property has a default,
 * and only analyticsEvent reads a differently named key.
 */
package com.melriro.telematics.dashboard.promotion.data

import com.google.gson.annotations.SerializedName

data class PromotionalContent(
    val index: Int = 0,
    val message: String = "",
    val hidden: Boolean = true,
    val requiresUserId: Boolean = false,
    val imageURL: String = "",
    val link: String = "",
    val title: String = "",
    val videoURL: String = "",
    val linkText: String = "",
    @SerializedName("analytics_event") val analyticsEvent: String = ""
)
