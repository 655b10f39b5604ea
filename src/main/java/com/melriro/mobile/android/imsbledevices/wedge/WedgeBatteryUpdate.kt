/*
 * Reports a wedge's battery level, firmware version and model to the server through
 * manager.wedgesRepository.updateWedge. When recentlyUpgraded is false, the battery level the
 * device reports is sent as it is. Otherwise manager.batteryLevelRepository works out a value from
 * the battery reading saved before the upgrade, the new firmware and the model, and that value is
 * sent instead. Both branches send the same firmware and type.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.battery.BatteryLevelRepository
import com.melriro.telematics.network.api.wedge.WedgesRepository

/**
 *
 * This method will update the wedge battery level through the wedge update api
 */
internal suspend fun updateWedgeBattery(
    device: ImsDevice,
    recentlyUpgraded: Boolean,
    manager: WedgeBleManager,
    wedgeId: String,
    batteryValueBeforeFwUpgrade: Int?,
    rollbackFwVersion: String,
    imsDevice: ImsDevice,
) {
    // A null, empty or whitespace-only model becomes null, so updateWedge never gets a blank type.
    val model = if (device.model.isNullOrBlank()) null else device.model

    // Normal path: device.batteryLevel goes straight to the server with no averaging.
    if (!recentlyUpgraded) {
        manager.wedgesRepository.updateWedge(
            macAddress = wedgeId,
            battery = device.batteryLevel,
            firmware = device.firmwareVersion,
            type = model,
        )
    } else {
        val deviceName = manager.wedgeDevice.name
        // If no battery reading was saved before the upgrade, -1 is passed as the batteryLevel
        // argument.
        val previousFw = batteryValueBeforeFwUpgrade ?: -1
        val newFw = device.firmwareVersion
        // The model stored in the wedge's own WedgeData comes first, and the imsDevice parameter's
        // model is the fallback.
        val deviceModel = manager.wedgeDevice.wedgeData.wedgeModel ?: imsDevice.model

        // Shortly after a firmware upgrade the reported level is averaged before it is sent
        val avgBatteryLevel = manager.batteryLevelRepository.calculateBatteryLevel(
            macAddress = wedgeId,
            name = deviceName,
            batteryLevel = previousFw,
            wedgeDeviceId = manager.wedgeId,
            firmware = newFw,
            model = deviceModel,
        )

        Log.d("***WedgeGattCallback", "Less then 24h after FW upgrade, calculate average and send to server $avgBatteryLevel%")

        manager.wedgesRepository.updateWedge(
            macAddress = wedgeId,
            battery = avgBatteryLevel.toInt(),
            firmware = device.firmwareVersion,
            type = model,
        )
    }
}
