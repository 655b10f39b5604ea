/*
 * Draws a medal card: a dark rounded surface with a centred icon and label, an optional white
 * border, and a check badge in the top-end corner when checked. isChecked controls both the label
 * colour and the badge. hasBorder controls only the outline, so a card can have a border without
 * being checked, or the reverse.
 */
package com.melriro.telematics.labs.challenges.details

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.R

@Composable
fun MedalItemActive(
    label: String, @DrawableRes iconRes: Int, isChecked: Boolean, hasBorder: Boolean
) {
    // A null border means the Surface draws no outline.
    val border = if (hasBorder) {
        BorderStroke(2.dp, Color.White)
    } else null

    val outerBoxColor = Color(0xFF242B35)
    // Unchecked labels are dimmed to grey, and checked labels are white.
    val textColor = if (isChecked) {
        Color.White
    } else {
        Color(0xFFA5A5A5)
    }
    // The outer Box sizes itself to the Surface, its larger child, so the badge's TopEnd alignment
    // lands on the card's top-right corner.
    Box(contentAlignment = Alignment.TopStart) {

        // The width is at least 114 dp and can grow for a long label. The height is fixed at 156
        // dp, so after the 95 dp icon and the 8 dp spacer about 53 dp remain for text. That is
        // roughly three lines at 15.6 sp each before the label is clipped.
        Surface(
            modifier = Modifier
                .widthIn(min = 114.dp)
                .height(156.dp),
            shape = RoundedCornerShape(16.dp),
            color = outerBoxColor,
            border = border
        ) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Medal Icon
                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = null,
                        modifier = Modifier
                            .height(95.dp)
                            .width(100.dp)
                    )
                    // Text rendering
                    Spacer(modifier = Modifier.height(8.dp))
                    // Centre alignment keeps wrapped label lines centred under the icon.
                    Text(
                        text = label, color = textColor, fontSize = 12.sp, textAlign = TextAlign.Center,
                        lineHeight = 1.3.em
                    )
                }
            }
        }
        if (isChecked) {
            // zIndex 1 draws the badge above the Surface. The Unspecified tint keeps the
            // drawable's own colours instead of the default icon tint.
            Icon(
                painter = painterResource(id = R.drawable.medal_check_circle),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(1f)
                    .align(Alignment.TopEnd)
                    .size(16.dp),
                tint = Color.Unspecified
            )
        }



    }
}
