/*
 * Fetches text from fireStoreProvider by resource id and converts HTML markup into
 * AnnotatedString. Single strings get the app's link styling. List items are parsed with fromHtml
 * defaults. getFirebasePlanString returns the fetched text with no parsing.
 */
package com.melriro.telematics.labs

import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import com.melriro.telematics.preferences.FireStoreProvider

class StringsProviderImpl(private val fireStoreProvider: FireStoreProvider) : StringsProvider {

    override fun getFirebaseString(@StringRes resId: Int): AnnotatedString {
        val value = fireStoreProvider.getString(resId)
        return htmlStringToAnnotatedString(value)
    }

    /**
     * No HTML parsing happens here, so any tags stay in the returned text as literal characters.
     */
    override fun getFirebasePlanString(resId: Int): String {
        return fireStoreProvider.getString(resId)
    }

    override fun getFirebaseStringsList(@StringRes resId: Int): List<AnnotatedString> {
        val firebaseStringsList = fireStoreProvider.getStringsList(resId)
        // Items are parsed without linkStyles, so links use fromHtml's default styling, unlike
        // getFirebaseString; an empty list maps to an empty list.
        return firebaseStringsList.map { value -> AnnotatedString.fromHtml(value) }
    }

    /**
     * Links render in linkBlue, underlined and at normal weight. Other tags are styled by
     * fromHtml.
     */
    private fun htmlStringToAnnotatedString(firebaseString: String): AnnotatedString {
        return AnnotatedString.fromHtml(
            htmlString = firebaseString,
            linkStyles = TextLinkStyles(
                style = SpanStyle(
                    color = linkBlue,
                    fontWeight = FontWeight.Normal,
                    textDecoration = TextDecoration.Underline
                )
            )
        )
    }
}
