// Stand-in for the Mapbox Maps SDK scale bar plugin (library not served here): keeps whether the
// scale bar is enabled.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

class ScaleBarPlugin internal constructor() {
    var enabled = true
}

val MapView.scalebar: ScaleBarPlugin
    get() = scaleBarPlugin
