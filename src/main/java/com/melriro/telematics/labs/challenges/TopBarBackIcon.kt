/*
 * Draws the back drawable without a tint argument, so Icon uses the surrounding content colour.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melriro.telematics.labs.R

internal object TopBarBackIcon {

    @Composable
    internal fun Content() {
        // A null contentDescription leaves it unlabelled for accessibility services.
        Icon(
            painter = painterResource(R.drawable.top_bar_navigation_back),
            contentDescription = null
        )
    }

}
