/*
 * Resolves string resource ids to text: HTML-styled AnnotatedString, a list of them, or a plain
 * unparsed String.
 */
package com.melriro.telematics.labs

import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString

interface StringsProvider {
    fun getFirebaseString(@StringRes resId: Int): AnnotatedString
    fun getFirebaseStringsList(@StringRes resId: Int): List<AnnotatedString>
    fun getFirebasePlanString(@StringRes resId: Int): String
}
