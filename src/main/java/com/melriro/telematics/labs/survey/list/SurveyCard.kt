/*
 * Renders one survey as a tappable Compose card: a dark box with the survey's background image
 * loaded through Coil, a status chip, an HTML-formatted title and description, and a round "next"
 * button. SurveyCard first works out three flags from the Survey's coming-soon state and its date
 * checks. isEnabled greys out the text and turns off both the card and the button. The coming-soon
 * chip takes the place of the date-label chip whenever both could apply. StatusChip is the pill
 * shared by both chips, and the preview shows a single coming-soon card with a mock strings
 * provider under the dark theme.
 */
package com.melriro.telematics.labs.survey.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.buttonGoBgActiveColor
import com.melriro.telematics.labs.buttonGoBgDisabledColor
import com.melriro.telematics.labs.inactiveColor
import com.melriro.telematics.labs.stringsProviderMock
import com.melriro.telematics.labs.survey.repo.Survey
import com.melriro.telematics.logs.Log

/**
 * Pill-shaped one-line label; the optional icon comes before the text, and long text is cut off
 * with an ellipsis instead of wrapping.
 */
@Composable
fun StatusChip(
    text: String,
    backgroundColor: Color,
    textColor: Color = Color.White,
    icon: (@Composable () -> Unit)? = null
) {
    // Clipping comes before background so the fill gets the rounded corners; padding comes after
    // background so the padding sits inside the coloured area.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon, the 4dp spacer is left out too, so the text starts right at the inner
        // padding.
        if (icon != null) {
            icon()
            Spacer(modifier = Modifier.width(4.dp))
        }
        Text(
            text = text,
            style = MaterialTheme.typography.labelSmall.copy(
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.sp
            ),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}


/**
 * Both the card and the trailing button call onClick, and each does so only while the survey is
 * enabled.
 */
@Composable
fun SurveyCard(stringsProvider: StringsProvider,
survey: Survey, onClick: () -> Unit) {
    val imageUrl = survey.backgroundImageUrl
    // This reduces to "not coming soon, or now in range": a coming-soon survey that is out of
    // range is disabled, while a survey that isn't coming soon is enabled whatever its dates.
    val isEnabled = !survey.isComingSoon || (survey.isComingSoon && survey.isNowInRange())

    val context = LocalContext.current
    // && binds tighter than ||, and the two halves differ only in isComingSoon, so the flag is
    // true exactly when now is in range and dateLabel is not blank.
    val isShowDataTitle = !survey.isComingSoon && survey.isNowInRange() && !survey.dateLabel.isNullOrBlank() || (survey.isComingSoon && survey.isNowInRange() && !survey.dateLabel.isNullOrBlank())
    // The clock chip is shown only for coming-soon surveys where isStartInFuture or isDatesEmpty
    // returns true.
    val isShowComingSoon = survey.isComingSoon && (survey.isStartInFuture() || survey.isDatesEmpty())
    // Logs the three flags on every composition, so recompositions log the same card again.
    Log.d("SurveyCard", "${survey.title} isEnabled:$isEnabled isShowDataTitle:$isShowDataTitle isShowComingSoon:$isShowComingSoon")

    // enabled = isEnabled stops the card's own click while the survey is disabled.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        enabled = isEnabled,
        shape = RoundedCornerShape(16.dp),
    ) {

        // The solid dark fill sits under the image, so it is what shows while the image loads or
        // when no image is drawn.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF242A34)),
            contentAlignment = Alignment.Center
        ) {
            // The request is rebuilt on each recomposition from the current context, with both
            // disk and network caching turned on.
            val request = ImageRequest.Builder(context)
                .data(imageUrl)
                .diskCachePolicy(CachePolicy.ENABLED)
                .networkCachePolicy(CachePolicy.ENABLED)
                .build()



            // Crop scales the image to cover the whole card and trims the overflow; with a null
            // contentDescription the image gets no accessibility description.
            AsyncImage(
                model = request,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            // Declared after the image inside the Box, so the text and button are drawn on top of
            // it.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column only the width left after the 16dp spacer and
                // the 30dp button, so long titles are cut off instead of pushing the button out of
                // view.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .weight(1f)
                ) {


                    // Survey not yet started → "coming soon" chip
                    if (isShowComingSoon) {
                        // The chip label is fetched through the strings provider rather than read
                        // directly from resources.
                        StatusChip(
                            text = stringsProvider.getFirebasePlanString(R.string.labs_main_coming_soon),
                            backgroundColor = Color(0xFF313F53),
                            textColor = Color(0xFFE1E5EC),
                            icon = {
                                Icon(
                                    painter = painterResource(id = R.drawable.clock_icon),
                                    contentDescription = null,
                                    tint = Color(0xFFE1E5EC),
                                    modifier = Modifier.size(10.dp)
                                )
                            }
                        )
                        // The 8dp gap under a chip is added only when a chip is actually shown.
                        Spacer(modifier = Modifier.height(8.dp))
                    } else {
                        // Survey in range → date label chip
                        if (isShowDataTitle) {
                            // Reached only when isShowComingSoon is false and isShowDataTitle is
                            // true, so dateLabel is not blank here.
                            StatusChip(
                                text = survey.dateLabel,
                                backgroundColor = Color(0xFF2F5487),
                                textColor = Color(0xFFE1E5EC),
                                icon = {
                                    Icon(
                                        painter = painterResource(id = R.drawable.data_collection_title_icon),
                                        contentDescription = null,
                                        tint = Color(0xFFE1E5EC),
                                        modifier = Modifier.size(10.dp)
                                    )
                                }
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                    val isWhite =  Color.White

                    // The title is parsed as HTML so inline markup shows up as styling; it always
                    // stays on one line.
                    Text(
                        text = AnnotatedString.fromHtml(survey.title),
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.sp
                        ),
                        color = if (isEnabled) isWhite else inactiveColor,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // An empty description drops both the 4dp spacer and the text, and a non-empty
                    // one shows at most two wrapped lines.
                    if (survey.description.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(

                            text = AnnotatedString.fromHtml(survey.description),
                            style = MaterialTheme.typography.bodyMedium,
                            color = if (isEnabled) Color(0xFFF3F3F3) else inactiveColor,
                            maxLines = 2,
                            softWrap = true,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
                // The circle's fill follows the same enabled state as the card.
                val chapterBackgroundColor =  if (!isEnabled) buttonGoBgDisabledColor else buttonGoBgActiveColor

                // Clicks reach onClick only while enabled, through both the enabled flag and the
                // guard in the lambda; the background comes before size, so the circle fills the
                // 30dp box.
                IconButton(
                    onClick = {if (isEnabled) onClick()},
                    modifier = Modifier
                        .background(
                            color = chapterBackgroundColor,
                            shape = CircleShape
                        )
                        .size(30.dp),
                    enabled = isEnabled
                ) {
                    // The arrow tint switches to inactiveColor along with the title and
                    // description.
                    Icon(
                        painter = painterResource(id = R.drawable.next_icon),
                        contentDescription = null,
                        tint = if (isEnabled) Color.White else inactiveColor
                    )
                }
            }

        }
    }
}

/**
 * Design-time preview showing a coming-soon card.
 */
@Preview(showBackground = true)
@Composable
fun SurveyCardPreview() {
    // Wrapped in the dark variant of LabTheme so the MaterialTheme typography used by the card
    // resolves the same way as in the app's dark mode.
    LabTheme(darkTheme = true) {
        // spacedBy(16dp) leaves room to stack more sample cards under this one.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.padding(16.dp)
        ) {
            // Coming soon survey card
            SurveyCard(
                stringsProvider = stringsProviderMock,
                survey = Survey(
                    id = "3",
                    title = "Future Health Study",
                    description = "Coming soon - Revolutionary health tracking",
                    isComingSoon = true,
                    backgroundImageUrl = "",
                    dateLabel = "Start Date: 15 MAR 2024"
                ),
                onClick = {}
            )

        }
    }
}
