// Stand-in for Mapbox common's MapboxOptions (library not served here): keeps the access token
// that the app sets; nothing is fetched with it.
package com.mapbox.common

object MapboxOptions {
    var accessToken: String = ""
}
