/*
 * Byte helpers that widen to a sign-extended Int before operating, plus lowercase hex encoding for
 * byte arrays.
 */
package com.melriro.mobile.android.imsbledevices.utils

fun Byte.and(that: Int): Int {
    return this.toInt() and (that)
}

private fun formatHexByte(bt: Byte): CharSequence {
    return String.format("%02x", bt)
}

/**
 * For example, bytes 0x0A and -1 encode to "0aff".
 */
fun ByteArray.hexEncode(): String {
    return this.joinToString(separator = "", transform = ::formatHexByte)
}

fun Byte.shl(that: Int): Int {
    return this.toInt().shl((that))
}
