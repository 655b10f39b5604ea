package com.melriro.telematics.views

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.norsatia.mobile.devices.ImsDeviceManager

/**
 * A null id gives grey and an empty id gives green; otherwise it is green only when a stored
 * device matches the vehicle.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal fun shouldWedgeIconBeGreen(vehicleId: String?, context: Context) =
    when {
        vehicleId == null -> false
        vehicleId.isEmpty() -> true
        else            -> ImsDeviceManager.getInstance().loadDevices(context).findVehicle(vehicleId).size != 0
    }
