package com.melriro.telematics.mainscreen

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions a tooltip above the parent composable with a gap of [bottomMarginPx].
 * The tooltip is centered horizontally on the anchor when possible; otherwise it is clamped
 * to stay within [minScreenPaddingPx] and [windowSize].
 */
class TooltipAboveAnchorProvider(
    private val bottomMarginPx: Int,
    private val minScreenPaddingPx: Int,
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Example: anchor left 100 and width 40 give a center of 120. A popup width of 200 then
        // gives popupLeft 20.
        val anchorCenterX = anchorBounds.left + anchorBounds.width / 2
        val popupLeft = anchorCenterX - popupContentSize.width / 2

        val minLeft = minScreenPaddingPx
        // coerceAtLeast keeps maxLeft >= minLeft, so coerceIn cannot throw when the popup is wider
        // than the window minus both paddings. Such a popup is pinned at minLeft.
        val maxLeft = (windowSize.width - popupContentSize.width - minScreenPaddingPx)
            .coerceAtLeast(minLeft)
        val left = popupLeft.coerceIn(minLeft, maxLeft)

        val popupTop = anchorBounds.top - popupContentSize.height - bottomMarginPx

        return IntOffset(left, popupTop)
    }
}
