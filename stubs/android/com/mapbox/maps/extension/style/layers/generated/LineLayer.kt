// Stand-in for the Mapbox Maps SDK LineLayer (library not served here).
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, "line", sourceId) {
    fun lineColor(lineColor: String): LineLayer = apply { set("line-color", lineColor) }
}
