/*
 * Outcome of a location lookup, from OK to a disabled provider, denied permission, unavailability
 * or an API exception, each with a string value.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data

import androidx.annotation.Keep

@Keep
enum class LocationState(val value: String) {
    UNKNOWN("unknown"),
    PROVIDER_DISABLED("provider_disabled"),
    PERMISSION_DENIED("permission_denied"),
    NOT_AVAILABLE("not_available"),
    API_EXCEPTION("api_exception"),
    OK("ok")
}
