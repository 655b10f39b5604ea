/*
 * Converts log-update objects and lists of Logs to and from JSON strings with Gson, so Room can
 * store them in single columns.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdatePojo
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Logs
import java.lang.reflect.Type

class LogUpdateDBConverters {
    private val gson = Gson()

    /**
     * The single-object converters create a new Gson on each call, while the list pair reuses the
     * gson field.
     */
    @TypeConverter
    fun factLogUpdatePojoToGson(logUpdate: LogUpdatePojo): String? =
        Gson().toJson(logUpdate)

    @TypeConverter
    fun gsonToLogUpdatePojo(json: String?): LogUpdatePojo? =
        Gson().fromJson(json, LogUpdatePojo::class.java)

    @TypeConverter
    fun factLogsToGson(logs: Logs): String? = Gson().toJson(logs)

    @TypeConverter
    fun gsonToLogs(json: String?): Logs? = Gson().fromJson(json, Logs::class.java)

    @TypeConverter
    fun ListToString(someObjects: List<Logs>): String = gson.toJson(someObjects)

    @TypeConverter
    fun stringToList(data: String?): List<Logs> {
        // A null column reads back as an empty list, not null.
        if (data == null) {
            return emptyList()
        }

        // The anonymous TypeToken keeps the List<Logs> element type that erasure would drop, so
        // the elements come back as Logs.
        val listType: Type = object :
            TypeToken<List<Logs>>() {}.type

        return gson.fromJson(data, listType)
    }
}
