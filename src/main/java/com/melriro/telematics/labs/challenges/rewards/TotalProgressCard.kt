/*
 * Renders a dark rounded card that reports reward progress as an icon beside a title and a
 * subtitle, with a thin bar underneath. The subtitle embeds the count as "earned/total", and the
 * bar fills by the earned share of the total. Both texts are looked up through the supplied
 * StringsProvider, and the preview below feeds it a mock provider.
 */
package com.melriro.telematics.labs.challenges.rewards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.stringsProviderMock

/**
 * The earned and total values drive both the subtitle text and the bar width, and neither is
 * clamped here.
 */
@Composable
fun TotalProgressCard(
    stringsProvider: StringsProvider,
    earned: Int,
    total: Int
) {
    val shape = RoundedCornerShape(16.dp)
    Surface(
        shape = shape,
        color = Color(0xFF242B35),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative: with a null content description, accessibility services
                // skip it and the title and subtitle carry the meaning.
                Icon(
                    painter = painterResource(id = R.drawable.rewards_progress_icon),
                    contentDescription = null,
                    modifier = Modifier.size(39.dp),
                    tint = Color.White
                )
                Spacer(Modifier.width(16.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringsProvider.getFirebaseString(R.string.challenges_rewards_total_progress_title),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 1.2.em
                    )
                    // The literal placeholder "{number_of_rewards}" in the fetched subtitle is
                    // replaced by the count, so 5 and 10 give "5/10"; a string without that
                    // placeholder is shown unchanged.
                    Text(
                        text = stringsProvider.getFirebasePlanString(R.string.challenges_rewards_total_progress_subtitle)
                            .replace("{number_of_rewards}", "$earned/$total"),
                        color = Color.White,
                        fontSize = 12.sp,
                        lineHeight = 1.3.em
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The guard avoids dividing by zero, so a total of 0 or below gives an empty bar;
            // earned 5 of total 10 gives 0.5.
            val progress = if (total > 0) (earned.toFloat() / total.toFloat()) else 0f
            val brush = Brush.horizontalGradient(listOf(Color(0xFF007AB3), Color(0xFF003781)))
            
            // The outer box is the full-width dark track, 8dp tall with rounded ends, and its
            // content starts at the leading edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF161719)),
                contentAlignment = Alignment.TopStart
            ) {
                // The fill spans the progress fraction of the track's width, so 0.5 covers half of
                // it; clipping the fill itself also rounds its trailing end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progress)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(4.dp))
                        .background(brush)
                )
            }
        }
    }
}

@Preview
@Composable
fun TotalProgressCardPreview() {
    LabTheme(true) {
        // With 5 of 10, the preview shows "5/10" in the subtitle and a half-filled bar.
        TotalProgressCard(
            stringsProvider = stringsProviderMock,
            earned = 5,
            total = 10
        )
    }
}
