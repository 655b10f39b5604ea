/*
 * Holds a reusable composable lambda that draws the toolbar back-arrow drawable as an icon, with
 * no content description set.
 */
package com.melriro.telematics.labs.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melriro.telematics.labs.R

@Suppress("unused")
internal val genericToolbarBackIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.top_bar_navigation_back),
        contentDescription = null
    )
}
