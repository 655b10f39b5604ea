/*
 * Draws the success counterpart of the error banner: the same pill-shaped Surface, Row, 16dp icon,
 * 8dp gap and bodySmall text, but with a green background, green-matching white content and the
 * success icon. A preview function renders it inside LabTheme with a sample message. Like the
 * error version, it holds no state; the caller supplies the message and decides when the banner is
 * shown.
 */
package com.melriro.telematics.labs.snackbars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R

/**
 * Background of the success surface; successText tints both the icon and the message so they
 * match.
 */
val successGreen = Color(0xFF2E7D32)
val successText = Color(0xFFFFFFFF)

/**
 * Rendered only by Compose preview tooling; wrapping in LabTheme shows the banner with the app's
 * theme rather than bare defaults.
 */
@Preview
@Composable
fun PreviewSuccesSnackBar() {
    LabTheme {
        SuccessSnackbar(message = "Congratulations! You have successfully joined the Labs.")
    }
}

@Composable
fun SuccessSnackbar(message: String) {
    // Padding before wrapContentWidth keeps a 32dp margin outside the surface, which sizes to its
    // content; a 50 percent corner radius turns it into a pill.
    Surface(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .wrapContentWidth(),
        shape = RoundedCornerShape(50),
        color = successGreen,
        shadowElevation = 6.dp
    ) {
        // Top alignment pins the icon to the first text line when the message wraps.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A null contentDescription keeps the icon out of accessibility output, so only the
            // message is announced.
            Icon(
                painter = painterResource(R.drawable.snackbar_succes_icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = successText
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = message,
                color = successText,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
