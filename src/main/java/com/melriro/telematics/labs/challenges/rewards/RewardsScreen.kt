/*
 * Builds the rewards screen, a scaffold with a back-enabled toolbar over a vertically scrolling
 * column. The column holds a total-progress card followed by two reward categories, one for the
 * USAGE_PROFI challenge and one for the BRAKING_EXPERT challenge. Each category looks up its
 * challenge in the given list and, when found, shows three medal items at 15, 30 and 50 that all
 * receive the same progress. RewardCategory supplies the shared title, description and spacing,
 * and the caller passes the medal row in as slot content.
 */
package com.melriro.telematics.labs.challenges.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.calculateMedalsCount
import com.melriro.telematics.labs.components.GenericToolbar

@Composable
fun RewardsScreen(
    stringsProvider: StringsProvider,
    challenges: List<ChallengesContract.ChallengeItem>,
    onBackClick: () -> Unit
) {
    Scaffold(
        topBar = {
            GenericToolbar(
                title = stringsProvider.getFirebaseString(R.string.challenges_rewards_screen_title),
                onBackClick = onBackClick
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The maximum counts three medals per challenge, so a list of 4 challenges gives 12.
            // The earned count sums calculateMedalsCount over every challenge's progress,
            // including types that no category below displays.
            val maxMedals = challenges.size * 3
            val earnedMedalsCount = challenges.sumOf { calculateMedalsCount(it.progress) }

            Spacer(Modifier.height(16.dp))
            // The card receives both counts, for example earned 5 of total 12, and does its own
            // formatting.
            TotalProgressCard(
                stringsProvider = stringsProvider,
                earned = earnedMedalsCount,
                total = maxMedals
            )
            Spacer(Modifier.height(24.dp))

            RewardCategory(
                title = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_title),
                description = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_desc)
            ) {
                // find returns the first challenge of this type. If the list has none, the let
                // block is skipped and the category shows only its title and description.
                val currentChallenge = challenges.find { it.type == ChallengesContract.ChallengeType.USAGE_PROFI }
                currentChallenge?.let {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The three calls differ only in the first argument (15, 30, 50), and
                        // SpaceBetween pins the first and last medals to the row edges.
                        MedalItemRewards(15, it.type, it.progress)
                        MedalItemRewards(30, it.type, it.progress)
                        MedalItemRewards(50, it.type, it.progress)
                    }
                }
            }

            RewardCategory(
                title = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_title),
                description = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_desc)
            ) {
                // The outer row always renders, even when no braking challenge exists, and it then
                // stays empty. When a challenge is found, its medals sit in an inner full-width
                // row that uses the same arrangement.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    val currentChallenge = challenges.find { it.type == ChallengesContract.ChallengeType.BRAKING_EXPERT }
                    currentChallenge?.let {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            MedalItemRewards(15, it.type, it.progress)
                            MedalItemRewards(30, it.type, it.progress)
                            MedalItemRewards(50, it.type, it.progress)
                        }
                    }
                }
            }
            // The bottom spacer keeps the last category clear of the scroll end.
            Spacer(Modifier.height(32.dp))
        }
    }
}

@Composable
fun RewardCategory(
    title: AnnotatedString,
    description: AnnotatedString,
    content: @Composable () -> Unit
) {
    // The 16dp vertical padding on every category, on top of the 24dp spacer above the first one,
    // separates consecutive sections.
    Column(Modifier.padding(vertical = 16.dp)) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 1.2.em
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = description,
            color = Color.White,
            fontSize = 13.sp,
            lineHeight = 1.3.em
        )
        Spacer(Modifier.height(16.dp))
        // The slot is drawn last, after the 16dp gap, so the medals always appear below the
        // description.
        content()
    }
}

@Preview
@Composable
fun RewardsScreenPreview() {
    LabTheme(darkTheme = true) {
    }
}
