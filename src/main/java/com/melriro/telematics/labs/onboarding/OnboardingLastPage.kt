package com.melriro.telematics.labs.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.components.PolicyFooter
import com.melriro.telematics.labs.grayText

/**
 * The final onboarding step: the same image and text layout as OnboardingPage, plus the privacy
 * footer and the choice between joining (Next), going back, and cancelling the enrolment. There is
 * no Skip here, as this is where Skip leads.
 */
@Composable
fun OnboardingLastPage(
    state: OnboardingState,
    onboardingStep: OnboardingStep,
    stringsProvider: StringsProvider,
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit,
    onCancelClick: () -> Unit,
    onPrivacyClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .weight(0.45f)
                .fillMaxWidth(),
        ) {
            Image(
                painter = painterResource(onboardingStep.drawableResId),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = onboardingStep.contentScale,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(47.dp)
                    .align(Alignment.BottomCenter)
                    .offset(y = 13.dp)
                    .zIndex(1f)
                    .background(figmaShadowBrush),
            )
            IconButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(16.dp),
                content = OnboardingLambdas.lastPageCloseIconLambda,
            )
        }

        Column(
            modifier = Modifier
                .weight(0.55f)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 16.dp, top = 47.dp, end = 16.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // Title, summary and privacy footer scroll together; the buttons stay in view.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = stringsProvider
                        .getFirebasePlanString(R.string.lab_onboard_step)
                        .replace("{currentStep}", (state.currentStepIndex + 1).toString())
                        .replace("{totalSteps}", state.totalSteps.toString()),
                    style = MaterialTheme.typography.bodySmall,
                    color = grayText,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = onboardingStep.title,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                    color = Color.White,
                )
                if (onboardingStep.description.isNotBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = onboardingStep.description,
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color.White,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                PolicyFooter(stringsProvider = stringsProvider, onPrivacyClick = onPrivacyClick)
                Spacer(modifier = Modifier.height(8.dp))
                TextButton(onClick = onCancelClick) {
                    Text(
                        text = stringsProvider.getFirebaseString(R.string.cancel),
                        fontSize = 15.sp,
                        color = grayText,
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                TextButton(onClick = onBackClick) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(R.drawable.back_icon),
                            contentDescription = null,
                            tint = Color.White,
                        )
                        Spacer(modifier = Modifier.size(2.dp))
                        Text(
                            text = stringsProvider.getFirebaseString(R.string.lab_onboard_button_back),
                            fontSize = 17.sp,
                            color = Color.White,
                        )
                    }
                }
                // Next on the last step saves the enrolment (OnboardingViewModel.onNextClicked).
                TextButton(onClick = onNextClick) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringsProvider.getFirebaseString(R.string.lab_onboard_button_next),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White,
                        )
                        Spacer(modifier = Modifier.size(2.dp))
                        Icon(
                            painter = painterResource(R.drawable.next_icon),
                            contentDescription = null,
                            tint = Color.White,
                        )
                    }
                }
            }
        }
    }
}
