/*
 * Maps any device type other than MMI, null included, to WedgeDevice.
 */
package com.norsatia.mobile.devices

internal fun normalizeDeviceType(type: String?): String{
    return if(type == "MMI") type else "WedgeDevice"
}
