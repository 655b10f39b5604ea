/*
 * Serializable mock data description: descriptor strings plus integer expectations, such as impact
 * count and GPS points around an impact.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data.mock

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MockDataMetaData(
    val mockDataDescriptor: List<String>,
    val looseBoxValue: Int,
    val popUpExpected: Int,
    val numberOfImpacts: Int,
    val gpsPointsBeforeImpact: Int,
    val gpsPointsAfterImpact: Int
): Serializable
