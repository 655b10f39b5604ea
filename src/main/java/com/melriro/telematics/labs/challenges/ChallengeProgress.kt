/*
 * Draws a challenge progress row: a rounded bar whose filled width and gradient come from the
 * level, a one-line subtitle counting the days left, and a medal image pinned to the top-right
 * corner. The level drives everything on screen: bar fill, colors, days left and medal. The
 * challenge type only changes the subtitle's plural wording and which medal is shown. A preview
 * renders the row with a fake strings provider.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider

/**
 * The level is passed unchanged to every helper, so the helpers are what decide its valid range.
 */
@Composable
fun ChallengeProgress(
    modifier: Modifier = Modifier,
    stringsProvider: StringsProvider,
    challengeType: ChallengesContract.ChallengeType,
    level: Int
) {
    // The medal is stacked over the column rather than placed beside it, so the column keeps the
    // full width and the track's end padding keeps the bar clear of the image.
    Box(modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pushes the 6dp track down from the top edge, which is where the 40dp-tall medal is
            // anchored.
            Spacer(modifier = Modifier.height(16.dp))
            // Progress track, leaving room on the right for the medal image
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .padding(end = 35.dp)
                .clip(CircleShape)
                .background(Color(0xFF161719))
            ) {
                // Filled part of the track, drawn with the first two progress colors
                Box(
                    modifier = Modifier
                        .fillMaxWidth(calculateLevelProgress(level))
                        .fillMaxHeight()
                        .clip(CircleShape)
                        .background(Brush.horizontalGradient(getProgressColors(level).let { listOf(it[0], it[1]) }))
                )
            }

            // Days left depend only on the level; the challenge type is used just to pick the
            // singular or plural wording.
            val daysLeft = calculateDaysLeft(level)
            // The remote template must contain the literal "{number}" or the replacement does
            // nothing; the text is cut to one ellipsized line so the row height stays fixed.
            Text(
                text = stringsProvider
                    .getFirebasePlanString(R.string.challenges_progress_subtitle)
                    .replace("{number}", TextTools.getPluralText(challengeType, daysLeft).toString()),
                modifier = Modifier.padding(top = 4.dp),
                color = Color(0xFFBECDE2),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // A null content description marks the medal as decorative, so accessibility services skip
        // it.
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .width(38.dp)
                .height(40.dp),
            painter = painterResource(id = getMedalByProgress(challengeType, level)),
            contentScale = ContentScale.Fit,
            contentDescription = null
        )
    }
}

@Composable
@Preview(name = "Challenge Progress Preview", showBackground = true)
fun ChallengeProgressPreview() {
    @Composable
    fun Preview() {
        ChallengeProgress(
            stringsProvider = object: StringsProvider{
                // The fake template includes "{number}", so the preview exercises the placeholder
                // replacement.
                override fun getFirebasePlanString(resId: Int): String = "Only {number} left in this challenge"
                // This and the next method return empty values because the row calls only
                // getFirebasePlanString.
                override fun getFirebaseString(resId: Int): AnnotatedString = AnnotatedString("")
                override fun getFirebaseStringsList(resId: Int): List<AnnotatedString> = emptyList()
            },
            challengeType = ChallengesContract.ChallengeType.BRAKING_EXPERT,
            level = 75
        )
    }

    // Surface supplies Material background and content colors that the bare preview would
    // otherwise lack.
    Surface { Preview() }
}
