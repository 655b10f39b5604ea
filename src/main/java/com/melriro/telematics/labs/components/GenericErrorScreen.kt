/*
 * Shows a full-screen error state: an illustration, a centered message and an outlined retry
 * button, stacked in a vertically centered column. Both visible strings are read from the
 * StringsProvider by resource id on each composition. Clicks are handed back to the caller through
 * onRetryClick. A preview renders the screen inside LabTheme with the mock provider.
 */
package com.melriro.telematics.labs.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.stringsProviderMock

/**
 * Stateless: the caller decides what a retry does and when this screen is shown.
 */
@Composable
fun GenericErrorScreen(
    stringsProvider: StringsProvider,
    onRetryClick: () -> Unit,
) {
    // The Surface fills all available space, so the screen's background covers whatever lies
    // behind it, while the Column centers its children on both axes.
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // A Color.Unspecified tint keeps the drawable's own colors instead of tinting it with
            // the content color, and a null description marks it as decorative.
            Icon(
                painter = painterResource(R.drawable.generic_error_icon),
                contentDescription = null,
                modifier = Modifier.size(120.dp),
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.height(8.dp))

            // --- TEXTE ---

            val message = stringsProvider.getFirebaseString(R.string.generic_error)
            // The color and size are fixed here, so the message stays white at 12 sp whatever the
            // theme supplies, and the 51 dp side padding keeps long text wrapping near the center.
            Text(
                text = message,
                modifier = Modifier.padding(horizontal = 51.dp),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            )

            Spacer(modifier = Modifier.height(24.dp))

            // --- BOUTON "RESSAYER" (Style Outline Blanc) ---

            OutlinedButton(
                onClick = onRetryClick,
                modifier = Modifier
                    .widthIn(min = 120.dp)
                    .heightIn(min = 44.dp),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color.White
                ),
                border = BorderStroke(2.dp, Color.White)
            ) {
                val ressayerLabel = stringsProvider.getFirebaseString(R.string.internet_connection_screen_button_text)
                // The button label reuses the internet connection screen's string and is shown in
                // upper case, whatever case the provider returns.
                Text(
                    text = ressayerLabel.toUpperCase(),
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun GenericErrorScreenPreview() {
    // The mock provider lets the preview render without a real string source.
    LabTheme(true) {
        GenericErrorScreen(
            stringsProvider = stringsProviderMock,
            onRetryClick = {},
        )
    }
}
