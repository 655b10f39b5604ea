/*
 * Defines a speech-balloon Shape for Compose: a rounded rectangle with a downward triangular
 * pointer centred under it, drawn into one path so a single outline covers both body and tip.
 */
package com.melriro.telematics.mainscreen

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class BalloonShape(
    private val cornerRadius: Float = 24f,
    private val arrowHeight: Float = 20f,
    private val arrowWidth: Float = 30f
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Rect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height - arrowHeight
                    ),
                    cornerRadius = CornerRadius(cornerRadius)
                )
            )

            // Sizes are raw pixels because density is ignored; for a 200 by 100 size with the
            // defaults, the body spans y 0 to 80 and the pointer runs from (85, 80) to its tip at
            // (100, 100) and back to (115, 80).
            val centerX = size.width / 2
            moveTo(centerX - arrowWidth / 2, size.height - arrowHeight)
            lineTo(centerX, size.height)
            lineTo(centerX + arrowWidth / 2, size.height - arrowHeight)
            close()
        }

        return Outline.Generic(path)
    }
}
