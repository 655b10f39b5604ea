package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.squareup.moshi.JsonClass

/**
 * Room owns id. Gson skips it in both directions, but the Moshi adapter still reads and writes it.
 */
@JsonClass(generateAdapter = true)
@Entity
@Keep
data class Logs(
    @PrimaryKey(autoGenerate = true)
    @Expose (serialize = false, deserialize = false)
    val id: Long,
    val time:String,
    val eventID:Int,
    val message:String
)
