// Stand-in for Mapbox Search's language codes (library not served here).
package com.mapbox.search.common

class IsoLanguageCode(val code: String) {
    companion object {
        val GERMAN = IsoLanguageCode("de")
    }
}
