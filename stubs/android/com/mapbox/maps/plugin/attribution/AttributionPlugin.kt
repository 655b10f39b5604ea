// Stand-in for the Mapbox Maps SDK attribution plugin (library not served here): keeps where the
// attribution is placed (gravity and margins in pixels); the stand-in map draws none.
package com.mapbox.maps.plugin.attribution

import android.view.Gravity
import com.mapbox.maps.MapView

class AttributionSettings internal constructor() {
    var position = Gravity.BOTTOM or Gravity.START
    var marginLeft = 0f
    var marginTop = 0f
    var marginBottom = 0f
}

class AttributionPlugin internal constructor() {
    val settings = AttributionSettings()

    fun updateSettings(block: AttributionSettings.() -> Unit) {
        settings.block()
    }
}

val MapView.attribution: AttributionPlugin
    get() = attributionPlugin
