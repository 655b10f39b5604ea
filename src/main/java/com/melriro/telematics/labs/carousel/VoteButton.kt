/*
 * Draws a rounded, clickable voting tile with an icon above one line of text, and picks its
 * colours from the selection and vote flags it is given. It keeps no state of its own apart from
 * the background animation, so every visual change comes from the caller recomposing it with new
 * values.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme

/**
 * darkBackground is the fill of every unselected tile, and textWhite tints the icon and text
 * whenever the tile is selected or vote is null.
 */
val darkBackground = Color(0xFF161719)
val infoBlue = Color(0xFF1D4171)
val textWhite = Color(0xFFFFFFFF)
val textGrey = Color(0xFFF3F3F3)

/**
 * The fixed 70 dp height minus 10 dp padding on each side leaves 50 dp: 30 dp for the icon, 4 dp
 * for the gap and about 16 dp for one line of 12 sp text at the default font scale. Text that is
 * too long ends in an ellipsis instead of wrapping.
 */
@Composable
fun VoteButton(
    text: String,
    painter: Painter,
    isActive: Boolean,
    isSelected: Boolean,
    vote: Boolean?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background fades toward its target instead of jumping. A selected tile uses one fixed
    // colour when isActive is true and another when it is false. An unselected tile always uses
    // darkBackground, so isActive has no visible effect unless isSelected is true.
    val backgroundColor by
    animateColorAsState(
        targetValue =
            if (isSelected) {
                if (isActive) {
                    Color(0xFF1A7139)
                } else {
                    Color(0xFF7E0404)
                }
            } else {
                darkBackground
            },
        label = "ButtonColorAnimation"
    )
    // The icon and the text follow the same rule: white while selected or while vote is null,
    // otherwise one fixed dimmer tone. For example, isSelected false with vote = false dims the
    // tile, but isSelected false with vote = null keeps it white. Only whether vote is null
    // matters here, not whether it is true or false.
    val iconBgColor = if (isSelected || vote == null) textWhite else Color(0xFF737475)
    val textColor = if (isSelected || vote == null) textWhite else Color(0xFF737475)
    // La Superficie (Il rettangolo che fa da contenitore)
    Surface(
        onClick = onClick,
        modifier = modifier.height(70.dp),
        shape = RoundedCornerShape(16.dp), // Bordo arrotondato
        color = backgroundColor
    ) {
        // Layout Interno (Verticale)
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icona
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = iconBgColor
            )

            // Spaziatura
            Spacer(modifier = Modifier.height(4.dp))

            // Testo
            Text(
                text = text,
                color = textColor,
                fontSize = 12.sp,
                lineHeight = 1.3.em,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
@Preview
fun VoteButtonPreview() {
    LabTheme(
        true
    ) {

    }
}
