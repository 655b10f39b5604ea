// Stand-in for the Mapbox Maps SDK FillLayer and its fillLayer DSL (library not served here).
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer

class FillLayer(layerId: String, sourceId: String) : Layer(layerId, "fill", sourceId) {
    fun sourceLayer(sourceLayer: String): FillLayer = apply { set("source-layer", sourceLayer) }
    fun filter(filter: Expression): FillLayer = apply { set("filter", filter) }
    fun fillColor(fillColor: String): FillLayer = apply { set("fill-color", fillColor) }
    fun fillOpacity(fillOpacity: Double): FillLayer = apply { set("fill-opacity", fillOpacity) }
}

fun fillLayer(layerId: String, sourceId: String, block: FillLayer.() -> Unit): FillLayer =
    FillLayer(layerId, sourceId).apply(block)
