package com.norsatia.mobile.devices.bluetooth.ble.driver

import android.bluetooth.BluetoothGattService

/**
 * All commands suspend. The null defaults for service and dataListener are declared only here.
 * Kotlin forbids overrides from redeclaring defaults, so implementations inherit these. A null
 * service means the implementation must resolve it from characteristicId. Callers that omit these
 * arguments get the defaults through the interface type and through any implementing class.
 */
interface BleDataCommands {
  /**
   * Returns GATT service by [characteristicId]. It is needed for methods that write / read data..
   *
   * @return result - returns GATT service.
   */
  suspend fun getService(characteristicId: String): BluetoothGattService?

  /**
   * Reads battery level.
   *
   * @return battery - returns battery level.
   */
  suspend fun readBattery(): Int?

  /**
   * Read raw bytes from characteristic by [characteristicId] from a given [service].
   * If [service] is not passed service will be extracted from given [characteristicId].
   *
   * @return bytes - response bytes.
   */
  suspend fun readBytes(characteristicId: String, service: BluetoothGattService? = null): ByteArray?

  /**
   * Write raw [bytes] to characteristic by [characteristicId] from a given [service].
   * If [service] is not passed service will be extracted from given [characteristicId].
   *
   * @return result - `true` if operation succeeded else `false`.
   */
  suspend fun writeBytes(characteristicId: String, bytes: ByteArray, service: BluetoothGattService? = null): Boolean

  /**
   * Subscribe to a notifications from characteristic specified by a given [characteristicId].
   * If [service] is not passed service will be extracted from given [characteristicId].
   *
   * @return result - `true` if operation succeeded else `false`.
   */
  suspend fun enableNotifications(
    characteristicId: String,
    dataListener: BleDataListener? = null,
    service: BluetoothGattService? = null
  ): Boolean

  /**
   * Unsubscribe from a notifications from characteristic specified by a given [characteristicId].
   * If [service] is not passed service will be extracted from given [characteristicId].
   *
   * @return result - `true` if operation succeeded else `false`.
   */
  suspend fun disableNotifications(characteristicId: String, service: BluetoothGattService? = null): Boolean
}
