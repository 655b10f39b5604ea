/*
 * Mock accelerometer input held as a list of wedge packet strings.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data.mock

import androidx.annotation.Keep

@Keep
data class Accelerometer(
    val wedgePackets: List<String>
)
