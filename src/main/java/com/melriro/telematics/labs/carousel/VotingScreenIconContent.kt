/*
 * Shows the back-navigation drawable as an icon without a content description; it has no @Preview,
 * so the IDE does not render it alone.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melriro.telematics.labs.R

object VotingScreenIconContent {
    @Composable
    fun Content() {

        Icon(
            painter = painterResource(id = R.drawable.top_bar_navigation_back),
            contentDescription = null
        )
    }
}
