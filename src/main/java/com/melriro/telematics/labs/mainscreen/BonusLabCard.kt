/*
 * Draws one lab card: a cropped background image with a left-aligned column on top holding the
 * title, the description and a rounded action button. A single isActive flag drives every state
 * difference: the text colours, the column's top padding, whether a status chip appears, and
 * whether the button is enabled. Visible strings for the chip and the button label are resolved
 * through the StringsProvider, while the title and description arrive already built as annotated
 * strings. A dark-theme preview renders the inactive variant.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.blueAccent
import com.melriro.telematics.labs.buttonGoBgDisabledColor
import com.melriro.telematics.labs.inactiveColor
import com.melriro.telematics.labs.stringsProviderMock
import com.melriro.telematics.labs.survey.list.StatusChip

/**
 * The caller supplies the drawable and string resource ids. onView can only run while isActive is
 * true, because the button is disabled otherwise.
 */
@Composable
fun BonusLabCard(
    stringsProvider: StringsProvider,
    title: AnnotatedString,
    description: AnnotatedString,
    @DrawableRes imageRes: Int,
    @StringRes labelRes: Int,
    isActive: Boolean,
    onView: () -> Unit
) {
    // The same inset pads the card from the screen edges and the column from the card edges, so
    // the text sits 16dp inside the card and 32dp from the screen edge.
    val cardInset = 16.dp

    // The card fills the width left after the inset and has 16dp rounded corners with 4dp of
    // elevation.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = cardInset),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // Background image fills the card
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize sizes the image to the Box after the Column has been measured, so
            // the content sets the card height. Crop scales the image to cover that area and clips
            // the overflow. A null contentDescription leaves the image out of accessibility
            // announcements.
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )

            // Content column on top of the image
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = cardInset, top = if (isActive) 30.dp else 20.dp, end = cardInset, bottom = 30.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // In the inactive state the top padding is 20dp instead of 30dp, and this
                // right-aligned chip row sits above the title.
                if (!isActive) {
                    // Coming Soon tag at the top-right of the content
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The chip text comes from getFirebasePlanString rather than
                        // getFirebaseString. Its two fixed colours are passed by position, and its
                        // trailing lambda is empty.
                        StatusChip(
                            stringsProvider.getFirebasePlanString(
                                R.string.labs_main_coming_soon
                            ), Color(0xFF313F53), Color(0xFFE1E5EC)
                        ) {}
                    }
                }
                // The title's typography is titleLarge, overridden to 20sp bold.
                Text(
                    text = title,
                    color = if (isActive) Color.White else inactiveColor,
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                )
                Spacer(Modifier.height(4.dp))
                // The description uses a slightly off-white colour when active and falls back to
                // inactiveColor like the title.
                Text(
                    text = description,
                    color = if (isActive) Color(0xFFF3F3F3) else inactiveColor,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(16.dp))
                // With enabled tied to isActive, the button ignores clicks when inactive and
                // switches to the disabled container colour. RoundedCornerShape(50) gives it
                // pill-shaped ends.
                Button(
                    onClick = { onView() },
                    modifier = Modifier.widthIn(min = 156.dp),
                    enabled = isActive,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = blueAccent,
                        contentColor = Color.White,
                        disabledContainerColor = buttonGoBgDisabledColor,
                        disabledContentColor = inactiveColor,
                    )
                ) {
                    // The explicit Text colour takes precedence over the button's contentColor.
                    // The inactive case therefore still resolves to inactiveColor, which matches
                    // disabledContentColor.
                    Text(
                        text = stringsProvider.getFirebaseString(labelRes),
                        color = if (isActive) Color.White else inactiveColor,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF161719)
@Composable
fun BonusLabCardPreview() =
    LabTheme(darkTheme = true) {
        // Setting isActive to false exercises the chip, the grey text and the disabled button.
        BonusLabCard(
            stringsProvider = stringsProviderMock,
            title = AnnotatedString("LIVE RIDE TRACKING DASHBOARD"),
            description = AnnotatedString("Real time vehicle monitoring."),
            imageRes = R.drawable.survey_lab_main_activity_bg,
            labelRes = R.string.firebase_labs_main_dashboard_cta,
            isActive = false,
            onView = {},
        )
    }
