/*
 * Whether the app was in the background or foreground, or unknown, each with a lowercase string
 * value.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data

import androidx.annotation.Keep

@Keep
enum class ApplicationState(val value: String) {
    BACKGROUND("background"),
    FOREGROUND("foreground"),
    UNKNOWN("unknown")
}
