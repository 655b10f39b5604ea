package com.melriro.mobile.android.imsbledevices.utils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/** Various utility functions for the Byte Arrays such as HEX encoding and array management. */
object ByteArrayUtil {

    /**
     * Set all indices to the specified value.
     *
     * @param array the byte array to whose contents should be set.
     * @param element the value to which each index position in the byte array should be set.
     * @return the byte array that is passed in.
     */
    fun fill(array: ByteArray, element: Byte): ByteArray {
        // Covers the whole array, so every byte ends up as element.
        return fill(array, element, 0, array.size)
    }

    /**
     * Set indices within a range to the specified value.
     *
     * @param array the byte array to whose contents should be set.
     * @param element the value to which each index position in the byte array should be set.
     * @param offset the starting position in `array` to begin setting
     * @param length the number of elements to set
     */
    fun fill(array: ByteArray, element: Byte, offset: Int, length: Int): ByteArray {
        var offset = offset
        var length = length

        // Stops at the end of the array, so an offset or length past the end only fills what fits.
        while (offset < array.size && length > 0) {
            array[offset] = element
            offset++
            length--
        }

        return array
    }

    /**
     * Appends two byte arrays together returning a byte array with the combined contents.
     *
     * @param originalArray the byte array to which the append should occur (`originalArray` + `appendArray`).
     * @param appendArray the byte array to append (`originalArray` + `appendArray`).
     * @return the concatenation of the two byte arrays
     */
    fun append(originalArray: ByteArray, appendArray: ByteArray): ByteArray {

        // Either input may be returned as it is rather than copied, so later writes to the result
        // can change the caller's array.
        if (appendArray.isEmpty())
            return originalArray

        if (originalArray.isEmpty())
            return appendArray

        val newArray = ByteArray(originalArray.size + appendArray.size)
        System.arraycopy(originalArray, 0, newArray, 0, originalArray.size)
        System.arraycopy(appendArray, 0, newArray, originalArray.size, appendArray.size)

        return newArray
    }

    /**
     * Returns a byte array copy of the parameter byte array with the specified length.
     *
     * @param originalArray the byte array to copy
     * @param offset the starting position in the originalArray of the first byte to be copied
     * @param length the number of bytes to copy
     * @return the copied byte array
     */
    fun copy(originalArray: ByteArray, offset: Int, length: Int): ByteArray {

        val newByteArray = ByteArray(length)

        // When originalArray holds fewer than length bytes from offset, nothing is copied and the
        // result is all zeros.
        if (originalArray.size - offset >= length) {
            System.arraycopy(originalArray, offset, newByteArray, 0, length)
        }

        return newByteArray
    }

    /**
     * Returns a copy padded up to the next multiple of blockSize, e.g. size 10 with blockSize 8
     * gives 16 bytes, the last 6 set to padCharacter. blockSize must not be zero.
     */
    fun padBlock(array: ByteArray, blockSize: Int, padCharacter: Byte): ByteArray {

        // Pad only when the size is not a multiple of blockSize
        val remainder = array.size % blockSize
        if (remainder != 0) {
            val mm = ByteArray(array.size + blockSize - remainder)
            System.arraycopy(array, 0, mm, 0, array.size)
            fill(mm, padCharacter, array.size, blockSize - remainder)
            return mm
        } else {
            // Already aligned arrays, including empty ones, come back as the same instance.
            return array
        }
    }

    /**
     * Returns a byte array of the contents from an input stream.
     *
     * @param inputStream the stream from which to create the byte array.
     * @return a byte array from the input stream.
     * @throws IOException if there is a problem reading the stream into a byte array.
     */
    @Throws(IOException::class)
    fun toByteArray(inputStream: InputStream): ByteArray {

        // Reads until end of stream in 16 KB chunks. The stream is left open, so closing it is up
        // to the caller.
        val bufferLength = 16384
        val outputStream = ByteArrayOutputStream()
        var byteBuffer = ByteArray(bufferLength)
        while (true) {
            val bytesRead = inputStream.read(byteBuffer, 0, bufferLength)
            if (bytesRead == -1)
                break
            outputStream.write(byteBuffer, 0, bytesRead)
        }

        outputStream.flush()
        return outputStream.toByteArray()
    }

    /**
     * Returns a HEX String from the contents of the parameter byte array.
     *
     * @param originalArray the byte array to be printed as HEX.
     * @return the HEX representation of the byte array.
     */
    fun toHexString(originalArray: ByteArray?): String? {

        if (originalArray == null) {
            return null
        }

        val hexString = "0123456789ABCDEF"
        val hexBuilder = StringBuilder(2 * originalArray.size)

        for (byteItem in originalArray) {
            // The mask drops the sign extension of negative bytes, so -1 (0xFF) gives "FF". Output
            // is uppercase.
            hexBuilder.append(hexString.get((byteItem.toInt() and 0xF0) shr 4))
            hexBuilder.append(hexString.get(byteItem.toInt() and 0x0F))
        }

        return hexBuilder.toString()
    }

    /**
     * Returns a byte array from the HEX representation in the parameter.
     *
     * @param hexString the HEX encoding of the byte array.
     * @return the byte array represented by the HEX String.
     */
    fun fromHexString(hexString: String?): ByteArray? {

        // Expects an even number of hex digits, because each byte reads the character at i + 1.
        if (hexString != null) {
            val len = hexString.length
            val data = ByteArray(len / 2)
            var i = 0
            while (i < len) {
                data[i / 2] =
                        ((Character.digit(hexString[i], 16) shl 4) + Character.digit(hexString[i + 1], 16)).toByte()
                i += 2
            }
            return data
        }
        return null
    }
}
