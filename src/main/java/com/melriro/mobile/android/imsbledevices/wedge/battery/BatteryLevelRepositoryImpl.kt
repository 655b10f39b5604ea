/*
 * Turns raw battery readings from a device into a smoothed level by averaging them with the stored
 * history for the same MAC address, using the DAO for storage. calculateAndSaveBatteryLevel writes
 * the new reading first and then averages what the DAO returns for that address.
 * calculateBatteryLevel averages the last four stored readings plus the new one without writing
 * it. Both use averageLevel, which drops out-of-range values and returns -1 when no usable reading
 * remains.
 */
package com.melriro.mobile.android.imsbledevices.wedge.battery

import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.battery.model.BatteryLevelDao
import com.melriro.mobile.android.imsbledevices.wedge.battery.model.BatteryLevelEntity
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime

internal class BatteryLevelRepositoryImpl(
    private val dao: BatteryLevelDao,
) : BatteryLevelRepository {
    // Averages the valid levels; T9200 devices may legitimately report 0, others may not.
    private fun averageLevel(model: String?, levels: List<BatteryLevelEntity>) : Int {
        // A lone reading of 0 or above 100 returns -1 for every model, including T9200, before the
        // model-specific filter runs.
        if (levels.size == 1 && (levels.first().battery == 0 || levels.first().battery > 100))
            return -1
        val levels = levels.map { it.battery }.filter {
            if (model == "T9200") it in 0..100
            else it in 1..100
        }
        // The average is truncated to an integer: readings 80, 0 and 91 on a non-T9200 model keep
        // 80 and 91, average 85.5 and return 85.
        return if (levels.isEmpty())
            -1
        else
            levels.average().toInt()
    }

    override suspend fun calculateAndSaveBatteryLevel(
        macAddress: String,
        name: String,
        batteryLevel: Int,
        wedgeDeviceId: String?,
        firmware: String?,
        model: String?
    ): Int {
        val entity = BatteryLevelEntity(
            timestamp = System.currentTimeMillis(),
            wedgeDeviceId = wedgeDeviceId,
            name = name,
            macAddress = macAddress,
            battery = batteryLevel,
            firmware = firmware,
            model = model
        )

        Log.d("BatteryLevelRepository", "save battery level history: $entity")

        dao.insert(entity)
        // deleteOldest is called at most once per insert, and only when the stored row count is
        // above 100.
        if (dao.getCount() > 100)
            dao.deleteOldest()

        // The read happens after the insert, so the new reading can be among the results; sorting
        // puts the oldest reading first.
        val levels = dao.getLastByMacAddress(
            macAddress = macAddress
        ).sortedBy { it.timestamp }

        val calculatedBattery = averageLevel(model, levels)

        Log.d(
            "BatteryLevelRepository",
            "Last 5 known levels: ${levels.map {
                "${it.timestamp.formatToLocalDateTime()} = ${it.battery}"
            }}, calculated: $calculatedBattery"
        )

        return calculatedBattery
    }

    override suspend fun calculateBatteryLevel(
        macAddress: String,
        name: String?,
        batteryLevel: Int,
        wedgeDeviceId: String?,
        firmware: String?,
        model: String?
    ): Int {
        val entity = BatteryLevelEntity(
            timestamp = System.currentTimeMillis(),
            wedgeDeviceId = wedgeDeviceId,
            name = name ?: "Unknown",
            macAddress = macAddress,
            battery = batteryLevel,
            firmware = firmware,
            model = model
        )

        // Keeps the four newest stored readings, and the unsaved current reading is appended last,
        // giving at most five values.
        val levels = dao.getLastByMacAddress(
            macAddress = macAddress
        ).sortedBy { it.timestamp }
            .takeLast(4)
            .toMutableList()
        levels.add(entity)

        val calculatedBattery = averageLevel(model, levels)

        Log.d("BatteryLevelRepository", "Last 5 levels: ${levels.map { it.battery.toString() }}, calculated: $calculatedBattery")

        return calculatedBattery
    }

    companion object
}
