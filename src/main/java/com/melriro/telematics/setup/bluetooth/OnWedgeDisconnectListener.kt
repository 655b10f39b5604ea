/*
 * Callback the paired-device view uses to request disconnecting a device.
 */
package com.melriro.telematics.setup.bluetooth

import com.norsatia.mobile.devices.ImsDevice

interface OnWedgeDisconnectListener {
    fun disconnect(imsDevice: ImsDevice)
}
