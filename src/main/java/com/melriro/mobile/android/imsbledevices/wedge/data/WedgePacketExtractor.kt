/*
 * Decodes one received wedge packet. Construction sets queueStatus from the top two bits of the
 * first value, unless the payload is all zero. f8 and f8x then scale values taken with s8, in call
 * order. deletePacket builds a reply from the packet's leading bytes.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data

import com.melriro.mobile.android.imsbledevices.utils.ByteArrayUtil
import com.melriro.mobile.android.imsbledevices.utils.ByteExtractor

open class WedgePacketExtractor(
    buffer: ByteArray
) : ByteExtractor(buffer, 0) {

    enum class QueueStatus { EMPTY, BUSY, FINAL, MORE }

    protected val MOBILE_HEADER: Int = 0b01000000
    private val UNLOCK_HEADER: ByteArray = byteArrayOf(MOBILE_HEADER.toByte())
    private val UNLOCK_BYTES: ByteArray = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
    var queueStatus = QueueStatus.EMPTY

    /**
     * This is declared before init, so it is already set when init runs. It checks only indices 2
     * up to, but not including, the last index, so the first two bytes and the last byte may be
     * nonzero.
     */
    protected val isCompletelyEmpty: Boolean =
        buffer.isEmpty() || buffer.copyOfRange(2, buffer.lastIndex).all { it == 0.toByte() }

    init {
        // An all-zero packet skips the read and stays EMPTY. Otherwise, a first value of 0x85, for
        // example, gives bit pair 2 and so FINAL.
        if (!isCompletelyEmpty) {
            // The queue status is carried in the two top bits of the first byte
            when ((s8() shr 6) and 0x03) {
                0 -> { queueStatus = QueueStatus.EMPTY }
                1 -> { queueStatus = QueueStatus.BUSY }
                2 -> { queueStatus = QueueStatus.FINAL }
                3 -> { queueStatus = QueueStatus.MORE }
            }
        }
    }

    fun f8(scale: Float) : Float {
        return scale * s8()
    }

    // 0x7F and 0x80 mark the positive and negative limits, 0x81 marks a missing value
    fun f8x(scale: Float) : Float? {
        val raw = s8()
        return when (raw and 0xFF) {
            // The limit codes ignore scale. Other values are scaled, so a raw value of 16 with
            // scale 0.5 gives 8.0.
            0x7F -> 100f
            0x80 -> -100f
            0x81 -> null
            else -> scale * raw
        }
    }

    fun f8(scale: Float, length: Int) : Array<Float> {
        return Array(length) { s8() * scale }
    }

    fun f8x(scale: Float, length: Int) : Array<Float?> {
        return Array(length) { f8x(scale) }
    }

    val deletePacket: ByteArray get() {
        // The reply is header byte 0x40, then bytes copied from the buffer starting at index 1,
        // then two 0xFF bytes.
        return ByteArrayUtil.append(UNLOCK_HEADER, ByteArrayUtil.append(ByteArrayUtil.copy(buffer, 1, 5), UNLOCK_BYTES))
    }

    fun hasData(): Boolean {
        return queueStatus == QueueStatus.FINAL || queueStatus == QueueStatus.MORE
    }

    fun hasMore(): Boolean {
        return queueStatus == QueueStatus.MORE
    }

    fun hexEncode() : String {
        // Each byte becomes two lowercase hex digits, so 0xFF becomes ff.
        return buffer.joinToString(separator = "") { "%02x".format(it) }
    }

    fun isEmpty() : Boolean {
        return queueStatus == QueueStatus.EMPTY
    }
}
