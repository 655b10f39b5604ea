/*
 * Draws the coming-soon drawable as a 16 dp icon tinted opaque white;
 * BonusLabCardLambdas.comingSoonIcon wraps it as a slot lambda.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melriro.telematics.labs.R

object BonusLabCardIconContent {
    @Composable
    fun renderIcon() {
        // The null contentDescription makes accessibility services treat the icon as decorative
        // and skip it.
        Icon(
            painter = painterResource(R.drawable.coming_soon_icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color(0xFFFFFFFF)
        )
    }
}
