/*
 * Draws the menu drawable at Icon's default size, tinted opaque white, with a null content
 * description so accessibility services treat it as decorative.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.melriro.telematics.labs.R

object BonusLabsScreenIconContent {
    @Composable
    fun renderIcon() {
        Icon(
            painter = painterResource(id = R.drawable.menu_icon),
            contentDescription = null,
            tint = Color(0xFFFFFFFF)
        )
    }
}
