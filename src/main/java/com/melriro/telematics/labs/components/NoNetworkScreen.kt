/*
 * Shows a full-screen offline notice made of an icon, a message and an outlined retry button,
 * stacked and centred. Both texts come from StringsProvider.getFirebaseString by resource id. The
 * screen holds no state: a tap on the button only calls onRetryClick, so any new network check is
 * up to the caller.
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
import androidx.compose.ui.platform.LocalContext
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

@Composable
fun NoNetworkScreen(
    stringsProvider: StringsProvider,
    onRetryClick: () -> Unit
) {

    // Surface fills the whole area with the theme's surface colour, but the texts and the border
    // below use fixed white, so they do not follow the colour scheme.
    Surface(modifier = Modifier.fillMaxSize()) {
        // Centring on both axes keeps the icon, message and button together as one group in the
        // middle of the screen, whatever the screen height.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Icon
            Icon(
                painter = painterResource(R.drawable.no_internet_icon),
                tint = Color.Unspecified,
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )

            // The message below is inset 51 dp on each side and centre-aligned, so long text wraps
            // into centred lines instead of running edge to edge.
            Spacer(Modifier.height(8.dp))

            // Main message
            Text(
                text = stringsProvider.getFirebaseString(R.string.internet_connection_screen_message),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 12.sp,
                    color = Color(0xFFFFFFFF),
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(horizontal = 51.dp)
            )

            // The button below sets only minimum sizes of 120 by 44 dp, so a longer label makes it
            // wider. RoundedCornerShape(50) rounds each corner by 50 percent of the shorter side,
            // which gives fully round ends.
            Spacer(Modifier.height(24.dp))

            // CTA Button
            OutlinedButton(
                onClick = onRetryClick,
                modifier = Modifier
                    .widthIn(min = 120.dp)
                    .heightIn(min = 44.dp),
                shape = RoundedCornerShape(50),
                border = BorderStroke(2.dp, Color.White),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color.White
                )
            ) {
                // The label is upper-cased here, so the button shows capitals however the string
                // is stored.
                Text(
                    text = stringsProvider.getFirebaseString(R.string.internet_connection_screen_button_text).toUpperCase(),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White
                )
            }
        }
    }
}

/**
 * showBackground adds a background behind the preview, though the full-size Surface covers it. The
 * empty retry lambda means the button does nothing in the preview.
 */
@Preview(showBackground = true)
@Composable
fun NoNetworkScreenPreview() {
    LabTheme(true) {
        // Mock strings, so the preview needs no Firestore data.
        NoNetworkScreen(
            stringsProvider = stringsProviderMock,
            onRetryClick = {}
        )
    }
}
