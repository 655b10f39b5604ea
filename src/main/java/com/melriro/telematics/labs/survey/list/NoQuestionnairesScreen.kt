/*
 * Draws the fixed empty-state view for the survey list: an illustration, a bold title and a
 * smaller body line, stacked and centred in a full-size surface. Both texts are looked up through
 * the passed StringsProvider by resource id, so the screen holds no state of its own and changes
 * only when given a different provider; the preview feeds it stringsProviderMock.
 */
package com.melriro.telematics.labs.survey.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.stringsProviderMock

/**
 * Takes no callbacks, so nothing on this screen reacts to input.
 */
@Composable
fun NoQuestionnairesScreen(
    stringsProvider: StringsProvider,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Color.Unspecified leaves the drawable's own colours untinted, and the null content
            // description marks the icon as decorative for accessibility services.
            Icon(
                painter = painterResource(id = R.drawable.survey_no_items),
                contentDescription = null,
                modifier = Modifier.size(120.dp),
                tint = Color.Unspecified,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The text colour is set to white directly rather than taken from the theme, so it
            // stays white whatever surface colour the theme gives. The 90.dp side padding makes
            // the title wrap narrower than the body below, which uses 50.dp.
            Text(
                text = stringsProvider.getFirebaseString(R.string.labs_questionaries_list_no_items_title),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(horizontal = 90.dp),
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringsProvider.getFirebaseString(R.string.labs_questionaries_list_no_items_body),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(horizontal = 50.dp),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun NoQuestionnairesScreenPreview() {
    // Renders inside LabTheme so that MaterialTheme typography and surface colours resolve as they
    // do in the app.
    LabTheme(true) {
        NoQuestionnairesScreen(
            stringsProvider = stringsProviderMock
        )
    }
}
