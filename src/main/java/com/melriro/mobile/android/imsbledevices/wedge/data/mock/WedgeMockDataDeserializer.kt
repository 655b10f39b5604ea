/*
 * Converts a JSON mock recording into WedgeMockData, first shifting its timestamps so the
 * recording appears to start now. deserialize measures the gap between the current time and
 * wedgeImpactDownloadStart. It then rewrites the five top-level date fields and every location
 * position time in place as shifted epoch milliseconds. Finally it hands the edited tree to a
 * plain Gson.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data.mock

import com.norsatia.mobile.log.Log
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class WedgeMockDataDeserializer : JsonDeserializer<WedgeMockData> {
    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * A fresh Gson without this deserializer registered, so the final fromJson does not call back
     * into deserialize.
     */
    private val gson = Gson()

    override fun deserialize(
        element: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): WedgeMockData {

        if (element.isJsonObject) {
            val jsonObject = element.asJsonObject
            val now = System.currentTimeMillis()
            // A missing or unparsable start gives a base of 0, so delta equals now. With a start
            // of 1000 and now at 5000, delta is 4000, and an end of 3000 becomes 7000.
            val lastDownloadTimestamp = parseDate(jsonObject, "wedgeImpactDownloadStart") ?: 0L
            val delta = now - lastDownloadTimestamp

            adjustDate(jsonObject, "wedgeImpactDownloadStart", delta)
            adjustDate(jsonObject, "wedgeImpactDownloadEnd", delta)
            adjustDate(jsonObject, "gpsSyncMarkerPhone", delta)
            adjustDate(jsonObject, "gpsSyncMarkerSatellite", delta)
            adjustDate(jsonObject, "deviceTripStartTime", delta)

            // Positions get the same delta, which keeps the gaps between samples unchanged.
            jsonObject.get("location")?.asJsonObject?.get("positions")?.let {
                if (it.isJsonArray) {
                    val positions = it.asJsonArray
                    for (pos in positions) {
                        if (pos.isJsonObject) {
                            adjustDate(pos.asJsonObject, "time", delta)
                        }
                    }
                }
            }
        }

        return gson.fromJson(element, type)
    }

    private fun adjustDate(json: JsonObject, key: String, delta: Long) {
        val date = parseDate(json, key) ?: return
        json.remove(key)
        json.add(key, JsonPrimitive(date + delta))
    }

    private fun parseDate(jsonObject: JsonObject, key: String): Long? {
        if (!jsonObject.has(key)) return null
        // Any failure is logged and yields null, so adjustDate leaves that field unchanged.
        return try {
            val value = jsonObject.get(key).asString ?: return null
            formatter.parse(value)?.time
        } catch (e: Exception) {
            Log.e("WedgeMockData", "Failed to parse date key: $key")
            null
        }
    }
}
