/*
 * Declares two battery-level calculations. One stores the new reading before averaging. The other
 * averages it with stored history without writing anything.
 */
package com.melriro.mobile.android.imsbledevices.wedge.battery

interface BatteryLevelRepository {
    suspend fun calculateAndSaveBatteryLevel(
        macAddress: String,
        name: String,
        batteryLevel: Int,
        wedgeDeviceId: String?,
        firmware: String?,
        model: String?
    ): Int

    suspend fun calculateBatteryLevel(
        macAddress: String,
        name: String?,
        batteryLevel: Int,
        wedgeDeviceId: String?,
        firmware: String?,
        model: String?
    ): Int
}
