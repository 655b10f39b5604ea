/*
 * Serializable mock device described only by an identifier string.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data.mock

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Device(
    val identifier: String,
) : Serializable
