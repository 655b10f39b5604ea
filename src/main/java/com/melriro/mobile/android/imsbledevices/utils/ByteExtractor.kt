/*
 * Reads little-endian integers, floats, strings and byte runs in order from a byte buffer,
 * advancing a private cursor after each read. Every multi-byte integer read is built from
 * successive u8 calls, so bytes are consumed strictly in sequence. setData replaces the buffer and
 * resets both the cursor and the length. Reading past the end of the buffer throws
 * ArrayIndexOutOfBoundsException.
 */
package com.melriro.mobile.android.imsbledevices.utils

import java.io.Serializable

open class ByteExtractor(var buffer: ByteArray, private var offset: Int) :
    Serializable {

    /**
     * Assigning the public buffer property directly leaves this value unchanged; setData updates
     * both.
     */
    private var length = buffer.size

    fun setData(buffer: ByteArray): ByteExtractor {
        this.buffer = buffer
        offset = 0
        length = buffer.size
        return this
    }

    /**
     * Returns the byte at the cursor without advancing it.
     */
    fun peek(): Byte {
        if (offset <= length) {
            return buffer[offset]
        }
        throw ArrayIndexOutOfBoundsException()
    }

    fun u8(): Int {
        if (offset <= length) {
            return buffer[offset++].toUByte().toInt()
        }
        throw ArrayIndexOutOfBoundsException()
    }

    fun s8(): Int {
        if (offset <= length) {
            return buffer[offset++].toInt()
        }
        throw ArrayIndexOutOfBoundsException()
    }

    fun u16(): Int { //Lower to Upper
        // Operands are evaluated left to right, so the first byte read becomes the low byte. For
        // example, bytes 0x34, 0x12 give 0x1234.
        return (((u8() xor (u8() shl 8))).toUShort()).toInt()
    }

    fun s16(): Int { //Lower to Upper
        // The high byte is read signed, so the result is sign-extended. For example, bytes 0xFF,
        // 0xFF give 0xFF xor 0xFFFFFF00, which is -1.
        return ((u8() xor (s8() shl 8)))
    }

    fun u24(): Int { //Lower to Upper
        return (((u8() xor (u8() shl 8) xor (u8() shl 16))).toUInt()).toInt()
    }

    /**
     * The bits are unchanged, so 0xFF, 0xFF, 0xFF, 0xFF gives -1 here, while l32 returns
     * 4294967295 for the same bytes.
     */
    fun u32(): Int {  //Lower to Upper
        return ((u8() xor (u8() shl 8) xor (u8() shl 16) xor (u8() shl 24))).toUInt()
            .toInt()
    }

    fun l32(): Long {  //Lower to Upper
        return ((u8() xor (u8() shl 8) xor (u8() shl 16) xor (u8() shl 24))).toUInt()
            .toLong()
    }

    /**
     * Reinterprets the four little-endian bytes as IEEE 754 float bits.
     */
    fun f32(): Float {
        return Float.fromBits(u32())
    }

    /**
     * Always consumes length bytes but cuts the string at the first zero byte. For example, 'A',
     * 'B', 0, 'C' read with length 4 gives "AB".
     */
    fun str(length: Int): String {
        val in_chars = CharArray(length)
        var stringLength = length

        for (i in 0 until length) {
            in_chars[i] = u8().toChar()

            if (in_chars[i] == 0.toChar() && i < stringLength) {
                stringLength = i
            }
        }

        return String(in_chars, 0, stringLength)
    }

    fun str64(): String {
        return str(64)
    }

    /**
     * Copies length raw bytes and advances the cursor by length.
     */
    fun b8(length: Int): ByteArray {
        return ByteArray(length).mapIndexed { _, _ ->
            buffer[offset++]
        }.toByteArray()
    }

    /**
     * "Bit 0" is the MSB of the value.
     */
    @Throws(Exception::class)
    fun bitIsSet(value: Int, bit: Int): Boolean {
        // Bit 0 maps to value bit 7. For example, bitIsSet(0x80, 0) is true.
        if (bit > 7) {
            throw Exception("can only check MSB Bit 0-7")
        }
        return (value shr (7 - bit) and 1) != 0
    }

    /**
     * Each array variant repeats the single-value read length times, in order.
     */
    fun u8(length: Int): IntArray {
        return IntArray(length).map {
            u8()
        }.toIntArray()
    }

    fun f32(length: Int): FloatArray {
        return FloatArray(length).map {
            f32()
        }.toFloatArray()
    }

    fun u16(length: Int): IntArray {
        return IntArray(length).map {
            u16()
        }.toIntArray()
    }

    fun s16(length: Int): IntArray {
        return IntArray(length).map {
            s16()
        }.toIntArray()
    }

    fun u24(length: Int): IntArray {
        return IntArray(length).map {
            u24()
        }.toIntArray()
    }

    fun str64(length: Int): Array<String> {
        return Array(length) {
            str64()
        }
    }
}
