package com.melriro.telematics.newdrivedotprocess

import kotlinx.serialization.Serializable

/** Texts and top image of the "device is on its way" sheet. */
@Serializable
data class DriveDotDeliveryContent(
    val image: String,
    val title: String,
    val description: String,
)

/** Texts and image of the device-delivery card on the dashboard. */
@Serializable
data class DriveDotDeliveryDashboardContent(
    val image: String,
    val title: String,
    val description: String,
)
