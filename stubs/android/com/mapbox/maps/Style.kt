// Stand-in for the Mapbox Maps SDK Style (library not served here): the sources and the ordered
// layers of a loaded style JSON (version 8 style: "sources" object, "layers" array with id, type,
// source, source-layer, paint, layout). Nothing is drawn from it.
package com.mapbox.maps

import android.content.Context
import android.util.Log
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import org.json.JSONObject

class Style internal constructor(val styleURI: String) {

    internal val sourceIds = mutableSetOf<String>()
    internal val layers = mutableListOf<Layer>()

    internal companion object {
        private const val TAG = "Style"
        private const val ASSET_SCHEME = "asset://"

        /** Null when an asset style can't be read; remote styles load empty. */
        fun load(context: Context, styleUri: String): Style? {
            val style = Style(styleUri)
            if (!styleUri.startsWith(ASSET_SCHEME)) return style
            return try {
                val text = context.assets.open(styleUri.removePrefix(ASSET_SCHEME))
                    .bufferedReader().use { it.readText() }
                style.apply { parse(JSONObject(text)) }
            } catch (e: Exception) {
                Log.e(TAG, "Unable to load style $styleUri: $e")
                null
            }
        }
    }

    private fun parse(json: JSONObject) {
        json.optJSONObject("sources")?.keys()?.forEach { sourceIds.add(it) }
        val array = json.optJSONArray("layers") ?: return
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val id = item.getString("id")
            val source = item.optString("source").ifEmpty { null }
            val layer = when (val type = item.getString("type")) {
                "fill" -> FillLayer(id, source ?: "")
                "line" -> LineLayer(id, source ?: "")
                else -> Layer(id, type, source)
            }
            item.optString("source-layer").ifEmpty { null }?.let { layer.properties["source-layer"] = it }
            for (group in listOf("paint", "layout")) {
                val values = item.optJSONObject(group) ?: continue
                values.keys().forEach { key -> layer.properties[key] = values.get(key) }
            }
            layers.add(layer)
        }
    }
}
