/*
 * Mock location track held as an ordered list of Position entries.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data.mock

import androidx.annotation.Keep

@Keep
data class Location(
    val positions: List<Position>
)
