/*
 * Describes one per-device configuration record that Room stores as a table row and Moshi builds
 * from JSON through a generated adapter. deviceID and lastUpdate have defaults and carry Gson
 * Expose with both directions off, unlike the other fields.
 */
package com.melriro.mobile.android.processing

import androidx.annotation.Keep
import androidx.room.Entity
import com.google.gson.annotations.Expose
import com.squareup.moshi.JsonClass

/**
 * Only deviceID forms the key, so each device holds at most one stored config row.
 */
@Entity(primaryKeys = ["deviceID"])
@JsonClass(generateAdapter = true)
@Keep
data class FNOLConfigPOJO (
    @Expose(serialize = false, deserialize = false)
    var deviceID : String = "",
    @Expose(serialize = false, deserialize = false)
    var lastUpdate : Long = 0,
    val version : String,
    val configVersion : String,
    val endUserWebFormUrl : String,
    val fineLooseBoxDetectionThreshold : Float,
    val oneHertzLooseBoxDetectionThreshold : Float,
    val orientationMatrixHasChangedThreshold : Float,
    val crashThreshold : Float,
    val checkVehicleStopSeconds : List<Int>,
    val userResponseWaitSeconds : List<Int>,
    val maximumImpactAgeSeconds : Int,
    val disableFnolProcessing : Boolean,
    val disableLooseBox : Boolean,
    val minimumSpeedStandstillMetersPerSecond : Float,
    val maximumSpeedAgeSeconds : Int
)
