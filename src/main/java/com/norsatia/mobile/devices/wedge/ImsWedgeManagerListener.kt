/*
 * Callbacks that report a wedge driver's connection changes, data updates and error messages.
 */
package com.norsatia.mobile.devices.wedge

interface ImsWedgeManagerListener {
    fun onConnected(driver: WedgeDeviceDriver)
    fun onDisconnected(driver: WedgeDeviceDriver)
    fun onUpdate(driver: WedgeDeviceDriver)
    fun onError(driver: WedgeDeviceDriver, message: String)
}
