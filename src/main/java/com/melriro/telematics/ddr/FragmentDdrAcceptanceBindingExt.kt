/*
 * Wires the DDR acceptance layout. init fills the info text and both buttons with strings fetched
 * through FireStoreProvider and routes their clicks to the given callbacks, while bind maps each
 * state to the progress bar's visibility. The info text is built by substituting the link text
 * into a placeholder, parsing the result as HTML, and making each occurrence of the link text
 * clickable.
 */
package com.melriro.telematics.ddr

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentDdrAcceptanceBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utility.fromHtml

import unnamed.setHtmlText

fun FragmentDdrAcceptanceBinding.bind(
    state: DdrAcceptanceView.State
) {
    when (state.screenState) {
        DdrAcceptanceView.ScreenState.Loaded -> progressBar.visibility = View.GONE
        DdrAcceptanceView.ScreenState.Loading -> progressBar.visibility = View.VISIBLE
    }
}
fun FragmentDdrAcceptanceBinding.init(
    fireStoreProvider: FireStoreProvider,
    onFindMoreClick: () -> Unit,
    onCancelClick: () -> Unit,
    onAllowClick: () -> Unit
) {

    val ddrInfoText =
        fireStoreProvider.getString(com.melriro.telematics.R.string.info_text)
    val linkText =
        fireStoreProvider.getString(com.melriro.telematics.R.string.link_text)

    infoMessageText.setLinkTextColor(
        ContextCompat.getColor(
            infoMessageText.context,
            R.color.link_find_out_more_new_design
        )
    )
    // Without LinkMovementMethod, taps on a ClickableSpan never reach onClick, so the link text
    // would not respond.
    infoMessageText.movementMethod = LinkMovementMethod.getInstance()
    // After {LINK_TEXT} is replaced, each occurrence in the parsed text becomes a link; for
    // example, "See {LINK_TEXT}" with "details" makes "details" clickable.
    infoMessageText.text = setClickableSpan(
        linkText,
        ddrInfoText.replace("{LINK_TEXT}", linkText).fromHtml(),
        onFindMoreClick
    )

    with(allowButton) {
        setHtmlText(
            fireStoreProvider.getString(
                com.melriro.telematics.R.string.accept_button_text
            )
        )
        setOnClickListener { onAllowClick() }
    }

    with(notAllowButton) {
        setHtmlText(
            fireStoreProvider.getString(
                com.melriro.telematics.R.string.decline_button_text
            )
        )
        setOnClickListener { onCancelClick() }
    }
}

// Makes every match of linkText in htmlText clickable.
fun setClickableSpan(linkText: String, htmlText: Spanned, doOnClick: () -> Unit) = SpannableString(
    htmlText
).apply {
    // linkText is matched literally, so its special characters carry no regex meaning.
    val pattern = Regex.fromLiteral(linkText)
    pattern.findAll(htmlText).forEach { matchResult ->
        val startIndex = matchResult.range.first
        // range.last is inclusive while setSpan takes an exclusive end, hence the +1; for example,
        // a match at 4..10 spans 4 to 11.
        val lastIndex = matchResult.range.last + 1
        setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = doOnClick()
            },
            startIndex,
            lastIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
