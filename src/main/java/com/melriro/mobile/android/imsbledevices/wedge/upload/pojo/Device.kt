/*
 * Holds the device identity carried inside CrashUploadData. Room stores it as an entity and a
 * Moshi-generated adapter serializes it. addHumanDriverInfo overwrites the driver-linked fields
 * from an outside source.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import androidx.room.Entity
import com.melriro.mobile.android.processing.VehicleDriverInfoInterface
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@Entity
@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "identifier") var identifier: String,
    @Json(name = "firmwareVersion") var firmwareVersion: String,
    @Json(name = "deviceType") val deviceType: String = "Wedge",
    @Json(name = "policyNumber") var policyNumber: String = "",
    @Json(name = "customerId") var customerId: String,
    @Json(name = "vehicleId") var vehicleId: String = "",
    @Json(name = "driverId") var driverId: String = ""
) {

    /**
     * A null argument changes nothing. Otherwise policyNumber, customerId, vehicleId and driverId
     * are replaced together, while identifier, firmwareVersion and deviceType stay as they were.
     */
    fun addHumanDriverInfo(humanDriverInfoInterface: VehicleDriverInfoInterface?) {

        humanDriverInfoInterface?.let {
            policyNumber = it.policyNumber
            customerId = it.customerId
            vehicleId = it.vehicleId
            driverId = it.driverId
        }
    }

    override fun toString(): String {
        return "Device(identifier='$identifier', firmwareVersion='$firmwareVersion', deviceType='$deviceType', policyNumber='$policyNumber', customerId='$customerId', vehicleId='$vehicleId', driverId='$driverId')"
    }
}
