package com.melriro.telematics.utility

import android.text.Html
import android.text.Spanned

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/**
 * A key present with a null value returns null; the default applies only to missing keys.
 */
fun <K, V> Map<K, V>.getOrDefaultValue(key: K, defaultValue: V): V {
    val value = get(key)
    // A null value only stands for "absent" when the key is really missing
    if (value == null && !containsKey(key)) {
        return defaultValue
    }
    @Suppress("UNCHECKED_CAST")
    return value as V
}
