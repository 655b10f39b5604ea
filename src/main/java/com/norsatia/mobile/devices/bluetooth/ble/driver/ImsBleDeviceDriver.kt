/*
 * Wraps a low-level BleDriverCommands and forwards every data and connection command to it.
 * connect gets the inner driver from the subclass's createBleDriver, stores the caller's listener,
 * and connects the inner driver with this object as its listener. Device events therefore pass
 * through here and go on with this wrapper as the driver. Both lateinit fields are set only in
 * connect, so calling any other member first throws UninitializedPropertyAccessException.
 */
package com.norsatia.mobile.devices.bluetooth.ble.driver

import android.bluetooth.BluetoothGattService
import android.content.Context
import androidx.annotation.CallSuper
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice

abstract class ImsBleDeviceDriver(
  val dataServiceId: String?
) : BleDriverCommands, BleDeviceListener, BleConnectionListener {

  private lateinit var bleDriver: BleDriverCommands
  private lateinit var deviceListener: BleDeviceListener

  override val device: ImsBluetoothDevice?
    get() = bleDriver.device

  override fun connect(context: Context, device: ImsBluetoothDevice, deviceListener: BleDeviceListener) {
    // This object is passed as the connection listener, so subclasses that override
    // onOpenConnection or onCloseConnection receive those events.
    bleDriver = createBleDriver(
      context.applicationContext,
      this,
      dataServiceId
    )
    this.deviceListener = deviceListener
    // deviceListener is assigned before this call so it is ready even if the inner driver reports
    // an event at once.
    bleDriver.connect(context, device, this)
  }

  /**
   * Override this method to define you own implementation of a [BleDriverCommands].
   */
  abstract fun createBleDriver(
    context: Context,
    connectionListener: BleConnectionListener,
    dataServiceId: String?
  ): BleDriverCommands

  override suspend fun disableNotifications(characteristicId: String, service: BluetoothGattService?): Boolean {
    return bleDriver.disableNotifications(characteristicId, service)
  }

  override fun disconnect(context: Context) {
    bleDriver.disconnect(context)
  }

  override suspend fun enableNotifications(
    characteristicId: String,
    dataListener: BleDataListener?,
    service: BluetoothGattService?
  ): Boolean {
    return bleDriver.enableNotifications(characteristicId, dataListener, service)
  }

  override suspend fun getService(characteristicId: String): BluetoothGattService? {
    return bleDriver.getService(characteristicId)
  }

  @CallSuper
  override suspend fun onCloseConnection() {
  }

  @CallSuper
  override fun onConnectionFailed(driver: BleDriverCommands, errorMessage: String) {
    // Swaps the inner driver for this wrapper, so listeners see the object they connected through.
    deviceListener.onConnectionFailed(this, errorMessage)
  }

  @CallSuper
  override fun onDeviceConnected(driver: BleDriverCommands) {
    deviceListener.onDeviceConnected(this)
  }

  @CallSuper
  override fun onDeviceDisconnected(driver: BleDriverCommands) {
    deviceListener.onDeviceDisconnected(this)
  }

  @CallSuper
  override fun onNotification(driver: BleDriverCommands, serviceId: String, bytes: ByteArray?) {
    deviceListener.onNotification(this, serviceId, bytes)
  }

  @CallSuper
  override suspend fun onOpenConnection() {
  }

  override suspend fun readBattery(): Int? {
    return bleDriver.readBattery()
  }

  override suspend fun readBytes(characteristicId: String, service: BluetoothGattService?): ByteArray? {
    return bleDriver.readBytes(characteristicId, service)
  }

  override suspend fun writeBytes(characteristicId: String, bytes: ByteArray, service: BluetoothGattService?): Boolean {
    return bleDriver.writeBytes(characteristicId, bytes, service)
  }
}
