/*
 * Carries a title and description pair that kotlinx.serialization can encode.
 */
package com.melriro.telematics.newdrivedotprocess

import kotlinx.serialization.Serializable

@Serializable
data class GoldMedalDialogContent(
    val title: String,
    val description: String,
)
