/*
 * Builds a byte array by appending integers in little-endian order (u8, u16, u24, u32) or
 * big-endian order (ru16, ru32). Each write keeps only the low bytes its width needs. The bytes
 * property returns a new array holding everything appended so far.
 */
package com.melriro.mobile.android.imsbledevices.utils

open class ByteInjector {
    private val byteList: MutableList<Byte> = mutableListOf()
    val bytes: ByteArray
        get() {
            return byteList.toByteArray()
        }

    fun u8(value: Int) {
        // Higher bits are dropped. For example, u8(300) appends 44.
        val byte = (value and 255).toByte()
        byteList.add(byte)
    }

    /**
     * For example, u16(0x1234) appends 0x34 then 0x12, while ru16(0x1234) appends 0x12 then 0x34.
     */
    fun u16(value: Int) { //Lower to Upper
        val b0 = (value and 255).toByte()
        val b1 = (value shr 8 and 255).toByte()

        byteList.add(b0)
        byteList.add(b1)
    }

    fun ru16(value: Int) { //Upper to Lower
        val b0 = (value shr 8 and 255).toByte()
        val b1 = (value and 255).toByte()

        byteList.add(b0)
        byteList.add(b1)
    }

    fun u24(value: Int) { //Lower to Upper

        val b0 = (value and 255).toByte()
        val b1 = (value shr 8 and 255).toByte()
        val b2 = (value shr 16 and 255).toByte()

        byteList.add(b0)
        byteList.add(b1)
        byteList.add(b2)
    }

    /**
     * Only the low 32 bits exist in an Int, so the four bytes cover the whole value.
     */
    fun u32(value: Int) { //Lower to Upper

        val b0 = (value and 255).toByte()
        val b1 = (value shr 8 and 255).toByte()
        val b2 = (value shr 16 and 255).toByte()
        val b3 = (value shr 24 and 255).toByte()

        byteList.add(b0)
        byteList.add(b1)
        byteList.add(b2)
        byteList.add(b3)
    }

    fun ru32(value: Int) { //Upper to Lower

        val b0 = (value shr 24 and 255).toByte()
        val b1 = (value shr 16 and 255).toByte()
        val b2 = (value shr 8 and 255).toByte()
        val b3 = (value and 255).toByte()

        byteList.add(b0)
        byteList.add(b1)
        byteList.add(b2)
        byteList.add(b3)
    }
}
