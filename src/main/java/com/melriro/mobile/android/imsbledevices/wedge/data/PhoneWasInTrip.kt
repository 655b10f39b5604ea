/*
 * Yes, no or unknown answer, each carrying a lowercase string value.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data

import androidx.annotation.Keep

@Keep
enum class PhoneWasInTrip(val value: String) {
    YES("yes"),
    NO("no"),
    UNKNOWN("unknown")
}
