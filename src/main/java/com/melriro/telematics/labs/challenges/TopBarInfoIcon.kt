/*
 * Draws the info menu drawable as an icon tinted white, whatever the surrounding content colour
 * is.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.melriro.telematics.labs.R

internal object TopBarInfoIcon {

    @Composable
    internal fun Content() {
        // With a null contentDescription, accessibility services treat the icon as decorative.
        Icon(
            painter = painterResource(R.drawable.menu_info_icon),
            contentDescription = null,
            tint = Color.White
        )
    }

}
