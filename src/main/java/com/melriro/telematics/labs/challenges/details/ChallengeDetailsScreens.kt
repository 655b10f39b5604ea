package com.melriro.telematics.labs.challenges.details

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.buttonGoBgActiveColor
import com.melriro.telematics.labs.challenges.ChallengeProgress
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.TextTools
import com.melriro.telematics.labs.challenges.getMedalByChallengeType
import com.melriro.telematics.labs.challenges.isMedalAchievedByProgress
import com.melriro.telematics.labs.components.GenericToolbar

/** The three medal levels of every challenge (see MedalsTools). */
private val medalLevels = listOf(15, 30, 50)

/**
 * Details of a challenge the user has not joined: what it is, its medals and rules, and the join
 * button. Joining is reported through onJointClick only; the view model answers with a navigation
 * event.
 */
@Composable
fun ChallengeDetailsAvailableScreen(
    stringsProvider: StringsProvider,
    challengeTitle: AnnotatedString,
    challengeDetailTitle: AnnotatedString,
    challengeDetailDesc: AnnotatedString,
    challengeDetailRules: List<AnnotatedString>,
    @DrawableRes backgroundRes: Int,
    challengeType: ChallengesContract.ChallengeType,
    onJointClick: () -> Unit,
    onBackClick: () -> Unit
) {
    ChallengeDetailsScaffold(
        title = challengeTitle,
        backgroundRes = backgroundRes,
        onBackClick = onBackClick,
        bottomBar = {
            Button(
                onClick = onJointClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(16.dp),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonGoBgActiveColor,
                    contentColor = Color.White
                )
            ) {
                Text(
                    text = stringsProvider.getFirebaseString(R.string.challenges_join_to_activate),
                    fontWeight = FontWeight.Bold
                )
            }
        }
    ) {
        DetailTexts(challengeDetailTitle, challengeDetailDesc)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            medalLevels.forEach { level ->
                MedalItem(
                    label = TextTools.getPluralText(challengeType, level),
                    iconRes = getMedalByChallengeType(challengeType, level)
                )
            }
        }
        DetailRules(challengeDetailRules)
    }
}

/**
 * Details of a joined challenge. While ACTIVE it shows the progress towards the next medal; the
 * medals reached are checked, and the one being worked towards has a border.
 */
@Composable
fun ChallengeDetailsActiveAndCompletedScreen(
    stringsProvider: StringsProvider,
    challengeTitle: AnnotatedString,
    challengeDetailTitle: AnnotatedString,
    challengeDetailDesc: AnnotatedString,
    challengeDetailRules: List<AnnotatedString>,
    @DrawableRes backgroundRes: Int,
    challengeType: ChallengesContract.ChallengeType,
    challengeState: ChallengesContract.ChallengeState,
    challengeProgress: Int,
    onBackClick: () -> Unit,
) {
    val isActive = challengeState == ChallengesContract.ChallengeState.ACTIVE
    val nextLevel = medalLevels.firstOrNull { !isMedalAchievedByProgress(challengeProgress, it) }
    ChallengeDetailsScaffold(
        title = challengeTitle,
        backgroundRes = backgroundRes,
        onBackClick = onBackClick,
        bottomBar = {}
    ) {
        DetailTexts(challengeDetailTitle, challengeDetailDesc)
        if (isActive) {
            ChallengeProgress(
                stringsProvider = stringsProvider,
                challengeType = challengeType,
                level = challengeProgress
            )
            Spacer(Modifier.height(24.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            medalLevels.forEach { level ->
                val achieved = isMedalAchievedByProgress(challengeProgress, level)
                MedalItemActive(
                    label = TextTools.getPluralText(challengeType, level),
                    iconRes = getMedalByChallengeType(challengeType, level, achieved),
                    isChecked = achieved,
                    hasBorder = isActive && level == nextLevel
                )
            }
        }
        DetailRules(challengeDetailRules)
    }
}

@Composable
private fun ChallengeDetailsScaffold(
    title: AnnotatedString,
    @DrawableRes backgroundRes: Int,
    onBackClick: () -> Unit,
    bottomBar: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Scaffold(
        topBar = { GenericToolbar(title = title, onBackClick = onBackClick) },
        bottomBar = bottomBar,
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = backgroundRes),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(177.dp),
                contentScale = ContentScale.Crop,
            )
            Column(modifier = Modifier.padding(16.dp), content = content)
        }
    }
}

@Composable
private fun DetailTexts(title: AnnotatedString, description: AnnotatedString) {
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 1.2.em
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = description,
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        fontSize = 13.sp,
        lineHeight = 1.3.em
    )
    Spacer(Modifier.height(24.dp))
}

@Composable
private fun DetailRules(rules: List<AnnotatedString>) {
    Spacer(Modifier.height(16.dp))
    rules.forEach { rule ->
        Text(
            text = rule,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            color = Color.White,
            fontSize = 13.sp,
            lineHeight = 1.3.em
        )
    }
}
