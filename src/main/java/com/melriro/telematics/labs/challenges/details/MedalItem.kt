/*
 * Draws one medal as an icon stacked above a short white label, centred in a column. The icon has
 * no content description, so screen readers get only the label text.
 */
package com.melriro.telematics.labs.challenges.details

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * iconRes must be a drawable resource id, because painterResource loads the image by that id.
 */
@Composable
fun MedalItem(
    label: String,
    @DrawableRes iconRes: Int
) {
    // The column wraps its content, so its width follows the wider of the 76 dp icon and the
    // label.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Medal Icon
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .width(76.dp)
                .height(80.dp),
            contentScale = ContentScale.Fit
        )
        // Text rendering
        Spacer(modifier = Modifier.height(8.dp))
        // Line height of 1.3 em scales with the 12 sp font to about 15.6 sp per line, which keeps
        // a wrapped label evenly spaced.
        Text(
            text = label,
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 1.3.em
        )
    }
}
