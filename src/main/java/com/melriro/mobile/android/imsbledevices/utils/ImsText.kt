/*
 * Helpers for converting between UTF-8 bytes and strings, parsing hex digits, clipping text for
 * logs, comparing strings while treating blank values as empty, and parsing numbers leniently. The
 * object holds no state, so its methods can be called in any order. The comparison, default and
 * length helpers all use isNullOrEmpty, so a whitespace-only string counts the same as null or "".
 * The number parsers return zero instead of throwing.
 */
package com.melriro.mobile.android.imsbledevices.utils

import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.math.min

object ImsText {
    fun fromUtf8(data: ByteArray?): String? {
        return if (data != null && data.isNotEmpty()) fromUtf8(data, 0, data.size) else null
    }

    /**
     * An offset or length outside the array makes the String constructor throw, and that case
     * returns null.
     */
    fun fromUtf8(data: ByteArray?, offset: Int, length: Int): String? {
        if (data != null && data.isNotEmpty()) {
            return try {
                String(data, offset, length, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    // Parses a hex string of seconds and returns milliseconds
    fun hexToLong(dateStr: String): Long {
        val bytes = dateStr.toByteArray(StandardCharsets.UTF_8)
        return hexToLong(bytes, 0, bytes.size) * 1000L
    }

    // Returns -1 if any byte is not a hex digit
    fun hexToLong(byteArray: ByteArray, offset: Int, length: Int): Long {
        var result = 0L
        // Each digit shifts the total left by four bits and fills the low nibble: "1A" gives 1,
        // then 16 | 10 = 26.
        for (i in offset until (offset + length)) {
            result = result shl 4
            val ascii = byteArray[i].toLong() and 0xFFL
            result = if (ascii in 48..57) {
                result or (ascii - 48L)
            } else if (ascii in 65..70) {
                // 'A' is 65, so subtracting 55 maps A-F to 10-15. Subtracting 87 does the same for
                // a-f.
                result or (ascii - 55L)
            } else if (ascii in 97..102) {
                result or (ascii - 87L)
            } else {
                return -1L
            }
        }
        return result
    }

    /**
     * Carriage returns become spaces and newlines become '~', so the logged text stays on one
     * line. Null or empty input gives "".
     */
    fun clipForLog(source: String?, maxLength: Int): String {
        return source?.takeIf { it.isNotEmpty() }?.let {
            it.replace('\r', ' ').replace('\n', '~').let { line ->
                clipEllipsis(line, maxLength)
            }
        } ?: ""
    }

    /**
     * Only the first min(maxLength, size) bytes are decoded, and the result is clipped to that
     * same count. An empty array decodes to null, which gives "".
     */
    fun clipForLog(source: ByteArray?, maxLength: Int): String {
        return if (source != null) {
            val length = min(maxLength, source.size)
            clipForLog(fromUtf8(source, 0, length), length)
        } else ""
    }

    /**
     * If maxLength is at least the length, the whole string is returned. Null or empty input gives
     * "".
     */
    fun clip(source: String?, maxLength: Int): String {
        return source?.takeIf { it.isNotEmpty() }?.let {
            it.substring(0, min(maxLength, it.length))
        } ?: ""
    }

    /**
     * The three dots count toward maxLength: ("abcdefgh", 5) gives "ab...".
     */
    fun clipEllipsis(source: String?, maxLength: Int): String {
        return if (source != null && source.isNotEmpty() && source.length > maxLength) {
            clip(source, maxLength - 3) + "..."
        } else {
            clip(source, maxLength)
        }
    }

    fun containsNoCase(string1: String?, string2: String?): Boolean {
        // Two blank inputs, for example null and "  ", count as a match. If only one side is blank
        // and either is null, the result is false. Otherwise both are lowercased with Locale.ROOT
        // and compared.
        return if (!isNullOrEmpty(string1) || !isNullOrEmpty(string2)) {
            return if (string1 == null || string2 == null) false else string1.lowercase(
                Locale.ROOT
            ).contains(
                string2.lowercase(
                    Locale.ROOT
                )
            )
        } else true
    }

    fun formatNull(text: String?): String {
        return text ?: "(null)"
    }

    /**
     * A whitespace-only string reports 0, not its real length.
     */
    fun getLength(string: String): Int {
        return if (!isNullOrEmpty(string)) string.length else 0
    }

    // True when the string is null or contains only characters <= ' '
    fun isNullOrEmpty(string: String?): Boolean {
        return if (string != null && string.isNotEmpty()) {
            // The loop moves offset forward past characters <= ' ' until it finds one that is not,
            // then moves length back from the end. For " a " this leaves offset 1 and length 1.
            // The subsequence is then "a", which is not empty.
            var length = string.length - 1
            var offset = 0
            var foundFirst = false
            while (offset <= length) {
                val isWhitespace = string[if (foundFirst) length else offset] <= ' '
                if (foundFirst) {
                    if (!isWhitespace) break
                    length--
                } else if (!isWhitespace) {
                    foundFirst = true
                } else {
                    offset++
                }
            }
            string.subSequence(offset, length + 1).toString().isEmpty()
        } else true
    }

    fun match(string1: String?, string2: String?): Boolean {
        // Blank strings on both sides match. Otherwise both must be non-null and exactly equal.
        return isNullOrEmpty(string1) && isNullOrEmpty(string2)
                || string1 != null && string2 != null && string1.compareTo(string2) == 0
    }

    fun matchNoCase(string1: String?, string2: String?): Boolean {
        if (!isNullOrEmpty(string1) || !isNullOrEmpty(string2)) {
            return if (string1 != null && string2 != null) string1.lowercase(
                Locale.ROOT
            ).compareTo(string2.lowercase(Locale.ROOT)) == 0 else false
        }
        return true
    }

    fun remove(input: String, match: String): String {
        var result = input
        var lastMatch = match
        // The search repeats on the shortened result, so any match formed by joining the pieces is
        // also removed. For example, "aabb" without "ab" becomes "ab" and then "".
        while (!isNullOrEmpty(result) && result.contains(lastMatch)) {
            val match1 = lastMatch
            val startIndex = result.indexOf(match1)
            result = (if (startIndex > 0) result.substring(0, startIndex) else "") +
                    if (match1.length + startIndex < result.length) {
                        result.substring(startIndex + match1.length)
                    } else ""
            lastMatch = match1
        }
        return result
    }

    fun startsWith(string1: String?, string2: String?): Boolean {
        // Case-insensitive prefix test with the same blank and null rules as containsNoCase.
        return if (!isNullOrEmpty(string1) || !isNullOrEmpty(string2)) {
            return if (string1 == null || string2 == null) false else string1.lowercase(
                Locale.ROOT
            ).startsWith(
                string2.lowercase(Locale.ROOT)
            )
        } else true
    }

    /**
     * Null or unparsable text gives 0.0.
     */
    fun toDouble(data: String?): Double {
        return try {
            data?.toDouble() ?: 0.0
        } catch (e: Exception) {
            0.0
        }
    }

    fun toFloat(data: String?): Float {
        return try {
            data?.toFloat() ?: 0.0f
        } catch (e: Exception) {
            0.0f
        }
    }

    fun toInt(data: String?): Int {
        return try {
            data?.let { currentData ->
                var number = remove(currentData, " ")
                if (number.startsWith("+")) {
                    number = number.substring(1)
                }
                if (number.isNotEmpty()) {
                    return number.toInt()
                }
            }
            0
        } catch (e: Exception) {
            0
        }
    }

    fun toLong(data: String?): Long {
        return try {
            data?.let { currentData ->
                var number = remove(currentData, " ")
                if (number.startsWith("+")) {
                    number = number.substring(1)
                }
                if (number.isNotEmpty()) {
                    return number.toLong()
                }
            }
            0L
        } catch (e: Exception) {
            0L
        }
    }

    fun toUpperFirst(input: String?): String? {
        return if (input != null && input.isNotEmpty()) {
            // Only the first character is uppercased, so "abc" becomes "Abc". Null or empty input
            // is returned unchanged.
            if (input.length == 1) input.uppercase(Locale.ROOT) else input.substring(
                0,
                1
            ).uppercase(Locale.ROOT) + input.substring(1)
        } else input
    }

    fun toUtf8(data: String?): ByteArray {
        // Null or empty input gives a zero-length array, never null.
        return if (data != null && data.isNotEmpty()) {
            try {
                data.toByteArray(StandardCharsets.UTF_8)
            } catch (e: Exception) {
                ByteArray(0)
            }
        } else ByteArray(0)
    }

    fun valueOrDefault(value: String?, defaultValue: String?): String? {
        // A whitespace-only value is treated as missing and replaced by defaultValue.
        return if (!isNullOrEmpty(value)) value else defaultValue
    }

    @JvmOverloads
    fun append(original: String?, value: String?, delimiter: String = ""): String? {
        var result = original
        // A null value leaves original unchanged, and a null original returns value as it is. The
        // delimiter is added only when both are present.
        if (original != null) {
            if (value != null) {
                result = original + delimiter + value
            }
        } else {
            result = value
        }
        return result
    }
}
