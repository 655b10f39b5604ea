package com.melriro.telematics.labs.challenges

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Speech-bubble outline: a rounded body with a small triangle on the top edge, pointing up, placed
 * near the right end.
 */
class ArrowBubbleShape(
    private val cornerRadius: Dp = 16.dp,
    private val arrowHeight: Dp = 13.dp,
    private val arrowWidth: Dp = 15.dp,
    private val arrowOffsetEnd: Dp = 40.dp
) : Shape {
    /**
     * Sizes are converted to pixels on every call, so the outline follows the given density.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val cornerRadiusPx = density.run { cornerRadius.toPx() }
        val arrowHeightPx = density.run { arrowHeight.toPx() }
        val arrowWidthPx = density.run { arrowWidth.toPx() }
        val arrowOffsetEndPx = density.run { arrowOffsetEnd.toPx() }

        return Outline.Generic(Path().apply {
            // 1. Create the main bubble rect (starting lower due to arrowHeight)
            addRoundRect(
                roundRect = RoundRect(
                    rect = Rect(0f, arrowHeightPx, size.width, size.height),
                    cornerRadius = CornerRadius(cornerRadiusPx)
                )
            )

            // 2. Calculate arrow position
            // arrowOffsetEnd determines how far from the right edge the arrow starts
            val arrowCenter = size.width - arrowOffsetEndPx - (arrowWidthPx / 2)

            // 3. Build the Triangle (pointing UP)
            moveTo(arrowCenter - arrowWidthPx / 2, arrowHeightPx) // Bottom Left
            lineTo(arrowCenter, 0f)                              // Top Center (The Tip)
            lineTo(arrowCenter + arrowWidthPx / 2, arrowHeightPx) // Bottom Right
            close()
        })
    }
}
