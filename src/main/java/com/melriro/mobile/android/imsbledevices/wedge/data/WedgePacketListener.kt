/*
 * Receives a packet type name and its raw bytes, which may be null.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data

interface WedgePacketListener {
    fun onUpdate(packetType: String, rawData: ByteArray?)
}
