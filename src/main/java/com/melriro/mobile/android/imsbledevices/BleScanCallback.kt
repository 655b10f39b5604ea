/*
 * BLE scan contract: one call per device found, then a finish.
 */
package com.melriro.mobile.android.imsbledevices

interface BleScanCallback {
    fun onScanResult(device: ImsBleDevice)
    fun onScanFinished()
}
