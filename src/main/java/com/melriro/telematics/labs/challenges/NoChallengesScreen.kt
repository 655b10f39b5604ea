/*
 * Shows the empty-state screen for the challenges list: a centred column with an icon, a bold
 * title and a smaller body, all picked from the given ChallengeState. The title and body are
 * resource ids turned into text through the supplied StringsProvider. The preview renders the
 * AVAILABLE case.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeState
import com.melriro.telematics.labs.stringsProviderMock

@Composable
fun NoChallengesScreen(
    stringsProvider: StringsProvider,
    challengeState: ChallengeState
) {
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // These three `when` expressions have no `else`, so they must cover every
            // ChallengeState. A new state will not compile until each of them maps it.
            val drawable = when (challengeState) {
                ChallengeState.AVAILABLE -> R.drawable.challenges_no_available
                ChallengeState.ACTIVE -> R.drawable.challenges_no_active
                ChallengeState.COMPLETED -> R.drawable.challenges_no_completed
            }

            // Title and body follow the same state as the drawable. For example, ACTIVE yields
            // challenges_no_active_title and challenges_no_active_body.
            val title = when (challengeState) {
                ChallengeState.AVAILABLE -> R.string.challenges_no_available_title
                ChallengeState.ACTIVE -> R.string.challenges_no_active_title
                ChallengeState.COMPLETED -> R.string.challenges_no_completed_title
            }

            val body = when (challengeState) {
                ChallengeState.AVAILABLE -> R.string.challenges_no_available_body
                ChallengeState.ACTIVE -> R.string.challenges_no_active_body
                ChallengeState.COMPLETED -> R.string.challenges_no_completed_body
            }

            // A null contentDescription marks the icon as decorative for accessibility services.
            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(id = drawable),
                contentDescription = null,
                modifier = Modifier.size(120.dp),
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The id is passed to getFirebaseString instead of stringResource. The colour is fixed
            // to white whatever the theme, and lineHeight 1.2.em at 16sp gives 19.2sp lines.
            Text(
                text = stringsProvider.getFirebaseString(title),
                modifier = Modifier
                    .padding(horizontal = 27.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 1.2.em
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Same layout as the title but without bold. Here 1.3.em at 12sp gives 15.6sp lines.
            Text(
                text = stringsProvider.getFirebaseString(body),
                modifier = Modifier
                    .padding(horizontal = 27.dp),
                color = Color.White,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 1.3.em
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun NoChallengesScreenPreview() {
    // Uses stringsProviderMock, so the preview renders without a real string source.
    LabTheme(true) {
        NoChallengesScreen(
            stringsProvider = stringsProviderMock,
            challengeState = ChallengeState.AVAILABLE
        )
    }
}
