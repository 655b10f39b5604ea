/*
 * Draws a top bar with a bold 16 sp title in the centre and a back arrow at the start. Tapping the
 * arrow only calls the onBackClick lambda, so the caller decides what going back means. The bar
 * takes the theme's background colour, and customShadow adds a shadow 10 dp below it with an 8 dp
 * blur and no spread.
 */
package com.melriro.telematics.labs.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.customShadow

/**
 * The opt-in is required because CenterAlignedTopAppBar and TopAppBarDefaults.topAppBarColors are
 * marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenericToolbar(
    title: AnnotatedString,
    onBackClick: () -> Unit
) {
    Box(contentAlignment = Alignment.TopStart) {
        CenterAlignedTopAppBar(
            title = { Text(text = title, fontWeight = FontWeight.Bold, fontSize = 16.sp) },
            modifier = Modifier
                .zIndex(1.0f)
                .customShadow(
                    offsetY = 10.dp,
                    blurRadius = 8.dp,
                    color = Color(0x3301050C),
                    offsetX = 0.dp,
                    spread = 0.dp
                ),
            navigationIcon = {
                IconButton(onClick = { onBackClick() }) {
                    // No tint is passed, so the arrow drawable takes the content colour set by the
                    // IconButton, unlike the no-network icon, which keeps its own colours through
                    // Color.Unspecified.
                    Icon(
                        contentDescription = "Go back icon",
                        painter = painterResource(R.drawable.arrow_icon),
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        )
    }
}
