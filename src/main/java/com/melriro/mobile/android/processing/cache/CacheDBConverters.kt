/*
 * Lets Room store List<Int> values as JSON text through Gson and turn that text back into lists.
 */
package com.melriro.mobile.android.processing.cache

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CacheDBConverters {
    private val gson = Gson()

    @TypeConverter
    fun ListToString(someObjects: List<Int>): String = gson.toJson(someObjects)

    @TypeConverter
    fun stringToList(data: String?): List<Int> {
        // A null column yields an empty list, never null.
        if (data == null) {
            return emptyList()
        }

        // The anonymous TypeToken keeps the generic element type at runtime so Gson can build a
        // typed list.
        val listType: Type = object : TypeToken<List<Int>>() {

        }.type

        return gson.fromJson(data, listType)
    }
}
