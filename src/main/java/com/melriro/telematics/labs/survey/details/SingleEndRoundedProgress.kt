/*
 * Draws a 6dp-high, full-width progress bar on a Canvas: a fully rounded dark track, then a filled
 * segment with a square left edge and a semicircular right cap. The progress lambda is called
 * inside the draw block, clamped to 0..1, and NaN is drawn as 0.
 */
package com.melriro.telematics.labs.survey.details

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.dp

@Composable
fun SingleEndRoundedProgress(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    val backgroundColor = Color(0xFF242A34)
    val foregroundColor = Color(0xFF2F5487)

    // Progress clamped to 0..1 (NaN passes through)
    val progressValue = {
        val v = progress()
        when {
            v < 0f -> 0f
            v > 1f -> 1f
            else -> v
        }
    }

    Canvas(modifier = modifier.fillMaxWidth().height(6.dp)) {
        val w = size.width
        val h = size.height
        // The lambda runs during drawing, so any state it reads is read in the draw phase.
        val p = progressValue().takeUnless { it.isNaN() } ?: 0f // NaN is drawn as empty progress

        // For example, with w = 200px and p = 0.25, progressWidth is 50; radius is half the
        // height, so the h-wide arc rect gives an exact semicircle.
        val progressWidth = w * p
        val radius = h / 2f

        // Background (rounded)
        drawRoundRect(
            color = backgroundColor,
            cornerRadius = CornerRadius(radius, radius),
            size = size
        )

        // Build one path to avoid seams
        val path = Path().apply {
            // Start top-left
            moveTo(0f, 0f)

            // Straight to just before the right cap
            lineTo(progressWidth - radius, 0f)

            // Right cap (semicircle) at x = progressWidth
            arcTo(
                rect = Rect(
                    left = progressWidth - h,
                    top = 0f,
                    right = progressWidth,
                    bottom = h
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false
            )

            // Back to bottom-left and close
            lineTo(0f, h)
            close()
        }

        // clipRect keeps its default left of 0, so when progressWidth < h the part of the cap left
        // of 0 is cut off; at p = 0 nothing is drawn.
        clipRect(right = progressWidth) {
            drawPath(path = path, color = foregroundColor)
        }
    }
}
