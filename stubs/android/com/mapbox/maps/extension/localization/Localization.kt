// Stand-in for the Mapbox Maps SDK label localization extension (library not served here): the
// text of every symbol layer that shows a name is switched to the name in the locale's language,
// falling back to the plain name.
package com.mapbox.maps.extension.localization

import com.mapbox.maps.Style
import java.util.Locale
import org.json.JSONArray

fun Style.localizeLabels(locale: Locale) {
    val localizedName = "name_" + locale.language
    layers.filter { it.type == "symbol" && it.properties.containsKey("text-field") }.forEach {
        it.properties["text-field"] =
            JSONArray(listOf("coalesce", JSONArray(listOf("get", localizedName)), JSONArray(listOf("get", "name"))))
    }
}
