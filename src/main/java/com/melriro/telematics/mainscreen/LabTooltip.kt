/*
 * Shows a tooltip popup: a white balloon-shaped card with a bold title, an inline green badge
 * after the title, and body text below. LabTooltip turns dp sizes and the window width into pixel
 * values, feeds two of them to a remembered TooltipAboveAnchorProvider, and places
 * LabTooltipSurface inside a Popup. The title, badge and body strings all come from
 * StringsProvider.getFirebasePlanString. Before layout, the badge text is measured so the inline
 * placeholder in the title is sized to fit it.
 */
package com.melriro.telematics.mainscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent

import com.melriro.telematics.R
import com.melriro.telematics.labs.StringsProvider

@Composable
fun LabTooltip(
    stringsProvider: StringsProvider,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    val padding = 16.dp
    val topbarHeight = 4.dp
    // Converts dp to whole pixels for the position provider. For example, 4.dp at density 2.75
    // gives 11 px, and the 16.dp margin below gives 44 px.
    val topOffset = with(density) { topbarHeight.roundToPx() }
    val bottomSafetyMarginPx = with(density) { padding.roundToPx() }
    // The container width in pixels is converted back to dp, then 16.dp is taken off each side.
    // For example, 1080 px at density 2.75 is about 392.7dp, which leaves about 360.7dp as the
    // card's minimum width.
    val popupWidth = with(density) { windowInfo.containerSize.width.toDp() } - padding * 2

    // Keyed on the pixel values, so the provider is rebuilt only when a density change alters
    // them, not on every recomposition.
    val popupPositionProvider = remember(topOffset, bottomSafetyMarginPx) {
        TooltipAboveAnchorProvider(
            topOffset,
            bottomSafetyMarginPx
        )
    }

    // Because dismissOnBackPress and dismissOnClickOutside are false, neither back presses nor
    // outside taps request dismissal. With focusable false, the popup does not take input focus
    // from the screen beneath it.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
    ) {
        LabTooltipSurface(
            modifier = modifier.widthIn(min = popupWidth),
            stringsProvider = stringsProvider
        )
    }
}

@Composable
@Preview
fun TolltipPreview() {

    // A stub provider for the preview. The surface only calls getFirebasePlanString, so the title,
    // badge and body all render as "test".
    val stringsProvider = object : StringsProvider {
        override fun getFirebaseString(resId: Int): AnnotatedString =
            when (resId) {
                R.string.lab_tooltip_new -> AnnotatedString("NEW")
                else -> AnnotatedString("test sdgxcvxcb cbcvbcvb cvbcvbcvb cbcvbcvb sdfsdfsdf")
            }

        override fun getFirebaseStringsList(resId: Int): List<AnnotatedString> {
            return listOf()
        }

        override fun getFirebasePlanString(resId: Int): String {
            return "test"
        }
    }

    LabTooltipSurface(
        modifier = Modifier,
        stringsProvider = stringsProvider
    )
}

@Composable
private fun LabTooltipSurface(
    modifier: Modifier,
    stringsProvider: StringsProvider
) {
    val cornerRadius = 16.dp

    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    val badgeText = stringsProvider.getFirebasePlanString(
        R.string.lab_tooltip_new
    )

    val badgeStyle = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default
    )

    // Measure the badge text plus its inner padding to size the inline placeholder
    val (badgeWidthSp, badgeHeightSp) = remember(badgeText, density) {
        // The badge style is fixed, so only badgeText and density are remember keys. A new badge
        // string or a density change triggers a new measurement.
        val layout = textMeasurer.measure(
            text = AnnotatedString(badgeText),
            style = badgeStyle
        )

        // Adds 8.dp of width and 4.dp of height for the badge's inner padding. For example, text
        // measuring 30x14 px at density 2 becomes a 46x22 px badge.
        val badgeWidthPx = layout.size.width + with(density) { 8.dp.roundToPx() }
        val badgeHeightPx = layout.size.height + with(density) { 4.dp.roundToPx() }

        // Placeholder needs TextUnit sizes, so the pixels are converted to sp. toSp divides by
        // density and font scale, and text layout multiplies them back, so the placeholder keeps
        // the measured pixel size. At density 2 and font scale 1, 46x22 px becomes 23x11 sp.
        with(density) { badgeWidthPx.toSp() } to with(density) { badgeHeightPx.toSp() }
    }


    // BalloonShape takes its corner radius in pixels, so 16.dp is multiplied by the density. At
    // density 2.75 that gives 44 px.
    Surface(
        modifier = modifier.padding(horizontal = 16.dp),
        shape = BalloonShape(
            cornerRadius.value * density.density
        ),
        color = Color.White,
        shadowElevation = 8.dp,
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val title = stringsProvider.getFirebasePlanString(R.string.lab_tooltip_title)

            val titleText = buildAnnotatedString {
                append(title)
                append(" ")
                // The "new_badge" id must match the key in inlineContent below. Without a matching
                // key, the slot stays empty instead of showing the badge.
                appendInlineContent("new_badge")
            }

            val inlineContent = mapOf(
                "new_badge" to InlineTextContent(
                    Placeholder(
                        width = badgeWidthSp,
                        height = badgeHeightSp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    // fillMaxSize stretches the badge background over the whole placeholder
                    // rectangle. The text inside is then centred by the Box.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        shape = RoundedCornerShape(4.dp),
                        color = Color(0xFF1A7139)
                    ) {
                        Box(
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = badgeText,
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                style = badgeStyle
                            )
                        }
                    }
                }
            )

            // inlineContent supplies the composable for the badge slot. The title wraps across the
            // card's full width with the badge kept inline.
            Text(
                text = titleText,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF122B54),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                inlineContent = inlineContent
            )

            Spacer(modifier = Modifier.height(4.dp))

            val body = stringsProvider.getFirebasePlanString(R.string.lab_tooltip_body)
            // The body colour is read from an app colour resource, while the title and badge
            // colours are hard-coded.
            Text(
                text = body,
                color = colorResource(R.color.spotlightText),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = (-0.41).sp,
            )

            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
