// Stand-in for the Mapbox Maps SDK style layer base and the Style layer extensions (library not
// served here): a layer is its id, type, source and the paint/layout values set on it.
package com.mapbox.maps.extension.style.layers

import android.util.Log
import com.mapbox.maps.Style

open class Layer internal constructor(val layerId: String, internal val type: String, val sourceId: String?) {
    internal val properties = linkedMapOf<String, Any?>()

    internal fun set(name: String, value: Any?) {
        properties[name] = value
    }

    override fun toString() = "Layer(id=$layerId, type=$type, source=$sourceId, $properties)"
}

/** The layer with that id, or null. */
fun Style.getLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }

/**
 * Puts the layer directly above [belowLayerId] (on top when that id is null or unknown). A layer
 * whose id is taken, or whose source the style lacks, is not added.
 */
fun Style.addLayerAbove(layer: Layer, belowLayerId: String?) {
    if (layers.any { it.layerId == layer.layerId }) {
        Log.e("Style", "Layer ${layer.layerId} already exists")
        return
    }
    if (layer.sourceId != null && layer.sourceId !in sourceIds) {
        Log.e("Style", "Source ${layer.sourceId} of layer ${layer.layerId} is not in the style")
        return
    }
    val below = layers.indexOfFirst { it.layerId == belowLayerId }
    if (below < 0) layers.add(layer) else layers.add(below + 1, layer)
}
