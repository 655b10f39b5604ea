/*
 * Checks what the field would hold after each edit against a pattern of one digit followed by up
 * to three letters or digits.
 */
package com.melriro.telematics.profile.vehicle

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex

class PlateInputFilter : InputFilter {

    private val regex: Regex = "^[0-9][a-zA-Z0-9]{0,3}$".toRegex()

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        val input = StringBuilder().apply {
            append(dest?.subSequence(0, dstart))
            append(source?.subSequence(start, end))
            append(dest?.subSequence(dend, dest.length))
        }.toString()

        // Returning null keeps the edit and returning an empty string drops it: typing "A" after
        // "12" gives "12A" and is kept, while "A" alone is dropped.
        return if (regex.matches(input)) null else ""
    }
}
