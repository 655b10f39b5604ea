package com.melriro.telematics.labs.challenges.feedback

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.blueAccent
import com.melriro.telematics.labs.buttonGoBgDisabledColor
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.getChallengeName
import com.melriro.telematics.labs.inactiveColor

/** Stars offered for the rating. */
private const val MAX_RATING = 5

/**
 * The feedback form of a completed challenge: a star rating, the tags the user can pick, and a
 * free text. The form state lives in the view model; onSubmit gets the values to send. Sending
 * needs a rating.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FeedbackScreen(
    viewModel: FeedbackViewModel,
    stringsProvider: StringsProvider,
    challengeType: ChallengesContract.ChallengeType,
    onSubmit: (rating: Int, comment: String, selectedTags: List<String>) -> Unit
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val title = stringsProvider.getFirebasePlanString(R.string.challenges_feedback_form_title)
        .replace("{challenge_name}", getChallengeName(stringsProvider, challengeType))

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 1.2.em
            )
            Spacer(Modifier.height(24.dp))

            Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
                (1..MAX_RATING).forEach { star ->
                    IconButton(onClick = { viewModel.updateRating(star) }) {
                        Icon(
                            imageVector = if (star <= state.rating) Icons.Filled.Star else Icons.Filled.StarBorder,
                            contentDescription = "$star",
                            tint = if (star <= state.rating) Color(0xFFFFD77F) else Color.White
                        )
                    }
                }
            }
            Spacer(Modifier.height(24.dp))

            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                state.availableTags.forEach { tag ->
                    val selected = tag in state.selectedTags
                    Surface(
                        onClick = { viewModel.toggleTag(tag) },
                        shape = RoundedCornerShape(16.dp),
                        color = if (selected) blueAccent else Color.Transparent,
                        border = BorderStroke(1.dp, if (selected) blueAccent else Color(0xFF586578))
                    ) {
                        Text(
                            text = tag,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                            color = Color.White,
                            fontSize = 13.sp
                        )
                    }
                }
            }
            Spacer(Modifier.height(24.dp))

            // The view model drops input past 500 characters.
            OutlinedTextField(
                value = state.feedbackText,
                onValueChange = viewModel::updateFeedbackText,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
                supportingText = { Text("${state.feedbackText.length}/500", color = inactiveColor) }
            )
            Spacer(Modifier.height(24.dp))

            Button(
                onClick = { onSubmit(state.rating, state.feedbackText, state.selectedTags) },
                enabled = state.rating > 0,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = blueAccent,
                    disabledContainerColor = buttonGoBgDisabledColor
                )
            ) {
                Text(
                    text = stringsProvider.getFirebaseString(R.string.labs_questionaries_button_submit),
                    color = if (state.rating > 0) Color.White else inactiveColor,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
