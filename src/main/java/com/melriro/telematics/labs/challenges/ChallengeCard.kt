/*
 * Renders one challenge as a clickable card with a cropped header image, an overlay chosen by the
 * challenge state, and a text block below whose layout also depends on the state. ChallengeCard
 * reads challengeState twice. Inside the image Box it picks the overlay: the join chip for
 * AVAILABLE, a medal row for COMPLETED, nothing for ACTIVE. In the when below it picks the body.
 * The single progress value feeds getMedalsListByProgress in the COMPLETED overlay and
 * ChallengeProgress in the ACTIVE body.
 */
package com.melriro.telematics.labs.challenges

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.buttonGoBgActiveColor
import com.melriro.telematics.labs.stringsProviderMock

/**
 * Every state shares one card click, and a tap reports only challengeType, so the caller must work
 * out from its own data what the tap means. Title and description arrive as AnnotatedString, but
 * their size, weight and white color are set here.
 */
@Composable
fun ChallengeCard(
    stringsProvider: StringsProvider,
    title: AnnotatedString,
    description: AnnotatedString,
    @DrawableRes imageRes: Int,
    challengeType: ChallengesContract.ChallengeType,
    challengeState: ChallengesContract.ChallengeState,
    progress: Int,
    onClick: (ChallengesContract.ChallengeType) -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        onClick = {
            onClick(challengeType)
        }
    ) {
        Column {
            // The Box stacks the state overlay on top of the header image, and the align modifiers
            // on its children work only because they sit in this BoxScope.
            Box(modifier = Modifier.fillMaxWidth()) {
                // Crop scales the drawable to fill the full width at 177dp height and cuts off
                // whatever overflows. The null content description marks the image as decorative
                // for accessibility services.
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(177.dp),
                    contentScale = ContentScale.Crop,
                )
                // AVAILABLE puts the join chip at the bottom-left of the image, with its text
                // fetched through getFirebaseString using the challenges_join_to_activate key.
                if (challengeState == ChallengesContract.ChallengeState.AVAILABLE) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        JoinChip(
                            text = stringsProvider.getFirebaseString(R.string.challenges_join_to_activate),
                            backgroundColor = Color(0xFF2F5487),
                        )
                    }
                } else if (challengeState == ChallengesContract.ChallengeState.COMPLETED) {
                    // COMPLETED places the medals at the top-right with 4dp gaps between them. If
                    // the list is empty, the Row draws nothing and the image shows alone.
                    Row(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each returned element is used as a drawable resource id and drawn at 38
                        // by 40dp with Fit, so artwork of another aspect ratio is letterboxed
                        // rather than cropped.
                        getMedalsListByProgress(
                            challengeType = challengeType,
                            progressCommon = progress
                        ).forEach { medal ->
                            Image(
                                painter = painterResource(id = medal),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(38.dp)
                                    .height(40.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
            // Every branch repeats the same title and description styling. AVAILABLE adds an arrow
            // button beside the text, and ACTIVE adds a progress block below it.
            when (challengeState) {
                ChallengesContract.ChallengeState.AVAILABLE -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the text all the width left after the 30dp arrow, so
                        // long titles wrap instead of pushing the arrow off the card. The extra
                        // 46dp end padding keeps the description narrower than the title.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 9.dp)
                        ) {
                            // This 8dp top padding adds to the Row's own 8dp, leaving 16dp between
                            // the image and the title.
                            Text(
                                text = title,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 8.dp, end = 8.dp),
                                color = Color.White,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 1.2.em
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = description,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(end = 46.dp, bottom = 14.dp),
                                color = Color.White,
                                fontSize = 12.sp,
                                lineHeight = 1.3.em
                            )
                        }
                        // Clipping before background makes the fill follow the circle. The Box has
                        // no click handler of its own, so a tap on the arrow still reaches the
                        // card's onClick.
                        Box(
                            modifier = Modifier
                                .size(30.dp)
                                .clip(CircleShape)
                                .background(buttonGoBgActiveColor),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.next_icon),
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }
                }

                // ACTIVE is the only state that shows the progress block, and it passes the same
                // progress value in as level.
                ChallengesContract.ChallengeState.ACTIVE -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp, end = 8.dp),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 1.2.em
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = description,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            fontSize = 12.sp,
                            lineHeight = 1.3.em
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        ChallengeProgress(
                            challengeType = challengeType,
                            level = progress,
                            stringsProvider = stringsProvider
                        )
                    }
                }

                // COMPLETED shows only title and description here, because its progress already
                // appears as medals over the image.
                ChallengesContract.ChallengeState.COMPLETED -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp, end = 8.dp),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 1.2.em
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = description,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            fontSize = 12.sp,
                            lineHeight = 1.3.em
                        )
                    }
                }
            }
        }
    }
}

/**
 * This preview renders the ACTIVE layout with progress 33 against stringsProviderMock, so no real
 * string source is needed.
 */
@Preview
@Composable
fun ChallengeCardPreview() {
    // Forcing the dark theme keeps the preview from depending on the theme setting of the machine
    // that renders it.
    LabTheme(
        darkTheme = true
    ) {
        // The onClick lambda ignores its argument, so tapping the card in the preview does
        // nothing.
        ChallengeCard(
            stringsProvider = stringsProviderMock,
            title = buildAnnotatedString { append("Challenge Title") },
            description = buildAnnotatedString { append("Challenge Description") },
            imageRes = R.drawable.img_circular_electric_car_197x177,
            challengeType = ChallengesContract.ChallengeType.USAGE_PROFI,
            challengeState = ChallengesContract.ChallengeState.ACTIVE,
            progress = 33,
            onClick = { challengeType -> }
        )
    }
}

/**
 * Draws a single-line pill label. textColor defaults to white, so the AVAILABLE overlay passes
 * only the text and the background color.
 */
@Composable
fun JoinChip(
    text: AnnotatedString,
    backgroundColor: Color,
    textColor: Color = Color.White,
) {
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here: clip then background fills only the rounded 16dp shape, and
    // padding last puts the 10 by 4dp space inside the colored area.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(backgroundColor)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Text longer than one line is cut off with an ellipsis. The style copies labelSmall and
        // overrides color, size, weight and line height, so the theme's other attributes, such as
        // the font family, still apply.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall.copy(
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 1.3.em
            )
        )
    }
}
