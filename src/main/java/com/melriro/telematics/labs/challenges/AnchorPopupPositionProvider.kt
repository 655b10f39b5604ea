/*
 * Places the popup to the right of the anchor, ignoring the window size and layout direction.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class AnchorPopupPositionProvider(
    private val topMarginPx: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Its right edge sits half the anchor's width past the anchor's right edge. For example,
        // right 300, width 40 and popup 100 give x = 220.
        return IntOffset(
            x = anchorBounds.right - popupContentSize.width + (anchorBounds.width / 2),
            y = anchorBounds.bottom - topMarginPx,
        )
    }
}
