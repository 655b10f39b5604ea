/*
 * Draws a centred row of round dots, one per page, with the dot at the selected index in white and
 * the rest in a fixed grey. The caller's modifier is applied before the full width and
 * content-sized height.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PagerIndicator(count: Int, selected: Int,modifier: Modifier=Modifier) {
    Row(
        modifier= modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top

    ) {
        // A count of zero or less draws nothing, and a selected value outside 0 until count leaves
        // every dot grey; with count 3 and selected 1, only the second dot is white.
        repeat(count) { index ->
            val color = if (selected == index) Color.White else Color(0xFF586578)
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(RoundedCornerShape(50))
                    .background(color)
                    .size(8.dp)
            )
        }
    }
}
