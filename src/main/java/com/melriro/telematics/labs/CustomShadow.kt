/*
 * Draws shadows behind a composable using drawBehind, so the shadow paints before the content and
 * sits under it. customShadow passes its Dp settings to drawCustomShadow. That function converts
 * them to pixels, grows the bounds by spread on every side, shifts them by the offsets, and paints
 * one rounded rectangle with an optional blur. topShadow instead fills a gradient band that lies
 * just above the top edge.
 */
package com.melriro.telematics.labs

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.customShadow(
    color: Color = Color.Black,
    borderRadius: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    spread: Dp = 0.dp,
    modifier: Modifier = Modifier
) = this.then(
    modifier.drawBehind {
        this.drawCustomShadow(spread, offsetX, offsetY, blurRadius, color, borderRadius, this)
    },
)

private fun DrawScope.drawCustomShadow(
    spread: Dp,
    offsetX: Dp,
    offsetY: Dp,
    blurRadius: Dp,
    color: Color,
    borderRadius: Dp,
    drawScope: DrawScope
) {
    // Color and mask filter are set on the framework Paint behind this Compose Paint, and the
    // Compose Paint is what drawRoundRect receives.
    val paint = Paint()
    val frameworkPaint: android.graphics.Paint = paint.asFrameworkPaint()
    val spreadPixel = drawScope.run { spread.toPx() }
    // Example: size 100×50 px, spread 4 px, offsetX 2 px, offsetY 6 px gives left -2, top 2, right
    // 106, bottom 60.
    val leftPixel = (0f - spreadPixel) + drawScope.run { offsetX.toPx() }
    val topPixel = (0f - spreadPixel) + drawScope.run { offsetY.toPx() }
    val rightPixel = (this.size.width + spreadPixel) + drawScope.run { offsetX.toPx() }
    val bottomPixel =
        (this.size.height + spreadPixel) + drawScope.run { offsetY.toPx() }

    // A zero blur leaves the mask unset because BlurMaskFilter expects a radius above zero, so the
    // rectangle gets a hard edge.
    if (blurRadius != 0.dp) {
        frameworkPaint.maskFilter =
            (BlurMaskFilter(drawScope.run { blurRadius.toPx() }, BlurMaskFilter.Blur.NORMAL))
    }
    // toArgb keeps the alpha, so a translucent color gives a translucent shadow.
    frameworkPaint.color = color.toArgb()
    drawIntoCanvas {
        // The same radius is used on both axes, so corners are circular, and the rectangle may
        // extend past the node's own bounds.
        it.drawRoundRect(
            leftPixel,
            topPixel,
            rightPixel,
            bottomPixel,
            drawScope.run { borderRadius.toPx() },
            drawScope.run { borderRadius.toPx() },
            paint
        )
    }
}

fun Modifier.topShadow(
    height: Dp = 12.dp, // property to customize height
    color: Color = Color.Black.copy(alpha = 0.1f) // property to customize color
) = this.drawBehind {
    drawTopShadow(this, height, color)
}

private fun drawTopShadow(drawScope: DrawScope, height: Dp, color: Color) {
    val shadowHeight = drawScope.run { height.toPx() }

    // Create a vertical gradient for the top shadow
    val shadowBrush = Brush.verticalGradient(
        colors = listOf(Color.Transparent, color),
        startY = -shadowHeight, // Start above the top
        endY = 0f               // End at the top edge
    )

    // The gradient runs from -shadowHeight to 0, the same span as the rectangle, so the fade ends
    // at the edge at full color. Example: 12 dp at density 2 gives a 24 px band from y -24 to 0.
    drawScope.drawRect(
        brush = shadowBrush,
        topLeft = Offset(0f, -shadowHeight),          // Start just above the top
        size = Size(drawScope.size.width, shadowHeight) // Set the width and height of the shadow
    )
}
