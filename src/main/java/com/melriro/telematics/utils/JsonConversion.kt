package com.melriro.telematics.utils

import com.google.gson.Gson
import java.lang.reflect.Type
import kotlinx.serialization.json.Json

/** Lenient decoder: keys the class does not know are skipped, missing ones keep their defaults. */
val lenientJson = Json { ignoreUnknownKeys = true }

/** Decodes this JSON text into a @Serializable [T] (or a list of them); throws on malformed JSON. */
inline fun <reified T> String.convertToDataClass(): T = lenientJson.decodeFromString<T>(this)

/** Reads a JSON array into a list of [T]; [type] is the list type, e.g. from a Gson TypeToken. */
fun <T> parseJsonArrayToObjectList(json: String, type: Type): List<T> = Gson().fromJson(json, type)
