package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity
data class LogUpdatePojo(
    @PrimaryKey(autoGenerate = true)
    val id: Long=0L,
    @ColumnInfo
    val version: String,
    @ColumnInfo
    val device_identifier: String,
    @ColumnInfo
    val device_firmwareVersion: String,
    @ColumnInfo
    val aFnolID: String,
    @ColumnInfo
    val customerId: String,
    @Expose
    @SerializedName("logs")
    val logs: List<Logs>
) {
    /**
     * Each entry is printed with its data-class toString, joined by commas; customerId is not part
     * of the output.
     */
    override fun toString(): String {
        return "LogUpdatePojo(id=$id, version='$version', device_identifier='$device_identifier', device_firmwareVersion='$device_firmwareVersion', aFnolID='$aFnolID', logs=${logs.joinToString(",")})"
    }
}
