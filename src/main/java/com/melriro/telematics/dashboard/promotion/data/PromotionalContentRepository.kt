/*
 * Reads promotional items from data held by the FireStore provider, either once from a loaded map
 * or as a stream of JSON strings. Both paths take the "content" entry and parse it as a JSON array
 * of PromotionalContent. Each falls back to an empty list when that entry is absent, blank or
 * fails to parse.
 */
package com.melriro.telematics.dashboard.promotion.data

import com.norsatia.mobile.log.Log
import com.google.gson.reflect.TypeToken
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.parseJsonArrayToObjectList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONObject

data class PromotionalContentRepository(val fireStore: FireStoreProvider) {

    companion object {
        private const val LOG_TAG = "PromotionalContentRepository"
        private const val CONTENT = "content"
    }

    val promotionData: List<PromotionalContent>
        get() {
            // Each access of the property loads a fresh snapshot; the "content" value's text form
            // is what gets parsed.
            val localFSData = fireStore.loadFireStoreData()
            val fsPromoList = localFSData["content"]?.toString()
            if (fsPromoList.isNullOrBlank()) {
                return emptyList()
            }

            val fsPromoListString = localFSData["content"].toString()
            // The anonymous TypeToken subclass keeps the full List<PromotionalContent> type that
            // erasure would otherwise drop.
            val promoType = object : TypeToken<List<PromotionalContent>>() {}.type
            try {
                return parseJsonArrayToObjectList(fsPromoListString, promoType)
            } catch (ex: Exception) {
                Log.e(LOG_TAG, "Unable to parse json $ex")
            }
            return emptyList()
        }

    /**
     * Provides a stream of promotional content.
     * Parses the "content" field from the FireStore JSON data into List<PromotionalContent>.
     */
    fun getPromotionDataFlow(): Flow<List<PromotionalContent>> {
        // Every JSON string from the provider maps to a list, and flowOn below moves this work
        // onto the IO dispatcher.
        return fireStore.jsonFlow.map { json: String ->
            if (json.isNullOrBlank()) {
                emptyList()
            } else {
                try {
                    val parsedJson = JSONObject(json)
                    // A JSON null for "content" counts as missing, so getString is reached only
                    // for a real value.
                    if (parsedJson.has("content") && !parsedJson.isNull("content")) {
                        val fsPromoListString = parsedJson.getString("content")
                        if (fsPromoListString.isBlank()) {
                            emptyList()
                        } else {
                            parseJsonArrayToObjectList<PromotionalContent>(fsPromoListString, object : TypeToken<List<PromotionalContent>>() {}.type)
                        }
                    } else {
                        emptyList()
                    }
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Unable to parse promotion data json: $e")
                    emptyList()
                }
            }
        }.distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }
}
