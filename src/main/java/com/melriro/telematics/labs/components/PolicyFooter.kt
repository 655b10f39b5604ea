/*
 * Builds the onboarding policy footer from two strings fetched through stringsProvider. The first
 * "{privacy}" token in the policy text is replaced by the link text, which is styled as an
 * underlined link. Tapping the link runs onPrivacyClick. The result is rendered as white body
 * text.
 */
package com.melriro.telematics.labs.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.linkBlue

@Composable
fun PolicyFooter(
    stringsProvider: StringsProvider,
    onPrivacyClick: () -> Unit
) {
    val policyText = stringsProvider.getFirebaseString(R.string.lab_onboard_policy)
    val privacyLinkText = stringsProvider.getFirebaseString(R.string.lab_onboard_policy_link_text)

    val annotatedString = buildAnnotatedString {
        // Only the first occurrence is found, so any later "{privacy}" tokens stay as literal
        // text. For example, in "Read our {privacy} now" startIndex is 9, so the suffix starts at
        // 9 + 9 = 18, giving " now".
        val startIndex = policyText.indexOf("{privacy}")
        // Without the token the whole text is shown plain and no link exists.
        if (startIndex < 0) {
            append(policyText)
        } else {
            append(policyText.take(startIndex))
            // The listener is keyed on onPrivacyClick, so it is recreated only when the callback
            // changes.
            val linkListener = remember(onPrivacyClick) {
                LinkInteractionListener { link ->
                    handlePrivacyClick(onPrivacyClick, link)
                }
            }
            val linkIndex = pushLink(
                LinkAnnotation.Clickable(
                    tag = "privacy_link",
                    linkInteractionListener = linkListener,
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            color = linkBlue,
                            fontWeight = FontWeight.Normal,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                )
            )
            // Popping in finally keeps the builder's style stack balanced even if the append
            // throws.
            try {
                append(privacyLinkText)
            } finally {
                pop(linkIndex)
            }
            append(
                policyText.subSequence(
                    startIndex + "{privacy}".length,
                    policyText.length
                ).toString()
            )
        }
    }

    Text(
        text = annotatedString,
        style = MaterialTheme.typography.bodyMedium.copy(color = Color.White),
        modifier = Modifier.padding(horizontal = 4.dp)
    )
}

/**
 * Forwards any click on the link to the caller's callback.
 */
private fun handlePrivacyClick(onPrivacyClick: () -> Unit, link: LinkAnnotation) {
    // Execute the onPrivacyClick callback
    onPrivacyClick()

}
