/*
 * Draws a pill-shaped error banner: a red Surface wraps a Row holding a small tinted icon, an 8dp
 * gap and the caller's message in bodySmall text. It keeps no state and takes only the message, so
 * when it appears and when it goes away are decided entirely by the caller.
 */
package com.melriro.telematics.labs.snackbars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melriro.telematics.labs.R

/**
 * Background of the error surface; errorText tints both the icon and the message so the two always
 * match.
 */
val errorRed = Color(0xFF7E0404)
val errorText = Color(0xFFFFFFFF)

@Composable
fun ErrorSnackbar(message: String) {
    // The 32dp outer padding comes before wrapContentWidth, so the surface shrinks to its content
    // yet keeps that margin from the edges; RoundedCornerShape(50) rounds each corner by half the
    // height, giving a pill.
    Surface(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .wrapContentWidth(),
        shape = RoundedCornerShape(50),
        color = errorRed,
        shadowElevation = 6.dp
    ) {
        // Top alignment keeps the icon level with the first line when a long message wraps onto
        // several lines.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With a null contentDescription, accessibility services announce only the message
            // text, not the icon.
            Icon(
                painter = painterResource(R.drawable.snackbar_error_icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = errorText
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = message,
                color = errorText,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
