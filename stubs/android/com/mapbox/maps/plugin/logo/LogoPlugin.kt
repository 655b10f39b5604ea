// Stand-in for the Mapbox Maps SDK logo plugin (library not served here): keeps where the logo
// is placed (gravity and margins in pixels); the stand-in map draws no logo.
package com.mapbox.maps.plugin.logo

import android.view.Gravity
import com.mapbox.maps.MapView

class LogoSettings internal constructor() {
    var position = Gravity.BOTTOM or Gravity.START
    var marginLeft = 0f
    var marginTop = 0f
    var marginBottom = 0f
}

class LogoPlugin internal constructor() {
    val settings = LogoSettings()

    fun updateSettings(block: LogoSettings.() -> Unit) {
        settings.block()
    }
}

val MapView.logo: LogoPlugin
    get() = logoPlugin
