/*
 * Replaces every occurrence of template with replacementText and colors each inserted run,
 * optionally in bold. Existing spans are kept when the receiver is Spanned.
 */
package com.melriro.telematics.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

fun CharSequence.colorizeText(
    template: String,
    replacementText: String,
    @ColorInt color: Int,
    isBold: Boolean = true
): SpannableStringBuilder {
    val spannedText: SpannableStringBuilder = if (this is Spanned) {
        SpannableStringBuilder(this)
    } else {
        SpannableStringBuilder(this.toString())
    }

    // Example: "Hi %s and %s" with template "%s" and replacement "Bob" first matches at 3 and gets
    // spans over 3..6, then the search from 6 finds 11. The template must be non-empty, because an
    // empty template matches at every search position.
    var index = spannedText.toString().indexOf(template, startIndex = 0)
    while (index >= 0) {
        spannedText.replace(index, index + template.length, replacementText)

        spannedText.apply {
            setSpan(
                ForegroundColorSpan(color),
                index,
                index + replacementText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (isBold) {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    index + replacementText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // The search resumes after the inserted text, so a template inside replacementText is not
        // replaced again.
        index = spannedText.toString().indexOf(template, (index + replacementText.length))
    }
    return spannedText
}
