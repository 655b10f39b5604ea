// Stand-in for the Mapbox Maps SDK location component plugin (library not served here): keeps
// whether the location puck is enabled; the stand-in map shows no puck.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.maps.MapView

class LocationComponentSettings internal constructor() {
    var enabled = false
}

class LocationComponentPlugin internal constructor() {
    val settings = LocationComponentSettings()

    fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        settings.block()
    }
}

val MapView.location: LocationComponentPlugin
    get() = locationPlugin
