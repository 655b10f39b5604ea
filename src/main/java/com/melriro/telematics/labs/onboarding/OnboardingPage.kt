/*
 * Renders one onboarding screen in Compose: an image area across the top 55% of the height and a
 * text-and-navigation area across the bottom 45%. The page holds no state of its own. It reads the
 * step counter and first-step flag from OnboardingState, and the picture, title and description
 * from the currentStep passed in. It hands every tap to one of four callbacks, so the caller
 * decides how to move between steps and when to close. formatStepIndicator fills the counter text,
 * and the preview builds five sample steps and shows the first.
 */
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.grayText
import com.melriro.telematics.labs.stringsProviderMock

/**
 * The page never looks up currentStep from state.currentStepIndex, so the caller must pass a
 * matching pair. Otherwise the image and text of one step appear next to the counter and Skip/Back
 * choice of another. All labels come from stringsProvider, and no text here is hard-coded except
 * in the preview.
 */
@Composable
fun OnboardingPage(
    state: OnboardingState,
    stringsProvider: StringsProvider,
    currentStep: OnboardingStep,
    onCloseClick: () -> Unit,
    onSkipClick: () -> Unit,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Image area
        Box(
            modifier =
                Modifier
                    .weight(0.55f)
                    .fillMaxWidth(),
        ) {
            // Inside-scaled images get the status bar inset plus 64dp of top padding, so a picture
            // drawn at its own size sits below the system bar and the close button. Every other
            // scale fills the whole box edge to edge, including behind the status bar. The image
            // has no content description, so accessibility services skip it.
            Image(
                painter = painterResource(currentStep.drawableResId),
                contentDescription = null, // decorative
                modifier =
                    if (currentStep.contentScale == ContentScale.Inside) {
                        Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                            .padding(top = 64.dp)
                    } else {
                        Modifier.fillMaxSize()
                    },
                contentScale = currentStep.contentScale,
            )

            // A 47dp strip drawn with figmaShadowBrush is pinned to the bottom of the image box
            // and shifted 13dp down past its edge, so it reaches into the top of the content area.
            // zIndex 1 places it above the image, which is its sibling in this Box.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(47.dp)
                        .align(Alignment.BottomCenter)
                        .offset(y = 13.dp)
                        .zIndex(1f)
                        .background(figmaShadowBrush),
            )

            // Declared after the image, so it draws on top of it. statusBarsPadding keeps the icon
            // below the system bar in both image branches, and the 16dp padding enlarges the space
            // around it. The icon has no content description.
            IconButton(
                onClick = onCloseClick,
                modifier =
                    Modifier
                        .align(androidx.compose.ui.Alignment.TopEnd)
                        .statusBarsPadding()
                        .padding(16.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_xlarge),
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }

        // Content area (step indicator, title, description, navigation buttons)
        Column(
            modifier =
                Modifier
                    .weight(0.45f)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 16.dp, top = 47.dp, end = 16.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // The scroll state is remembered inside this composition, so the scroll position
            // survives recomposition. The code never resets it when currentStep changes.
            val scrollState = rememberScrollState()
            // This is the only weighted child of the content column, so it takes all the height
            // left after the button row and padding, whatever its weight value. Long descriptions,
            // such as the repeated text in the preview's first step, scroll here instead of
            // pushing the buttons off screen.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(0.4f)
                        .verticalScroll(scrollState),
            ) {
                // Counter text, for example "{currentStep}" becomes 1 and "{totalSteps}" becomes 5
                // in the preview.
                Text(
                    text = formatStepIndicator(stringsProvider, state),
                    style = MaterialTheme.typography.bodySmall,
                    color = grayText,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = currentStep.title,
                    style =
                        MaterialTheme.typography.headlineSmall.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                    color = Color.White,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = currentStep.description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White,
                )
            }

            // Navigation buttons (Skip/Back and Next)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The first step shows Skip in place of Back, so there is never a Back action from
                // step one. The left slot always holds exactly one of the two buttons, which keeps
                // the SpaceBetween layout pinning Next to the right edge.
                if (state.isFirstStep) {
                    TextButton(
                        onClick = onSkipClick,
                    ) {
                        // Skip puts its label before the double-caret icon, while Back further
                        // down puts its icon first. Each arrow therefore points away from the
                        // centre of the row.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = stringsProvider.getFirebaseString(R.string.lab_onboard_button_skip),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Normal,
                                color = Color.White,
                            )
                            Spacer(modifier = Modifier.size(2.dp))
                            Icon(
                                painter = painterResource(R.drawable.icon_caretdoubleright),
                                contentDescription = null,
                                tint = Color.White,
                            )
                        }
                    }
                } else {
                    // Back only calls onBackClick, and moving to the previous index is left to the
                    // caller.
                    TextButton(
                        onClick = onBackClick,
                    ) {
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
                                fontWeight = FontWeight.Normal,
                                color = Color.White,
                            )
                        }
                    }
                }

                // Next appears on every step, the last one included. The page does not switch its
                // label or action at the end, so onNextClick must handle finishing.
                TextButton(
                    onClick = onNextClick,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringsProvider.getFirebaseString(R.string.lab_onboard_button_next),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Normal,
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

/**
 * A dark preview background is set because every label and icon on the page is tinted white and
 * would not show on the default light background.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF161719,
)
@Composable
fun OnboardingPagePreview() {
    // Only steps[0] is rendered, and the other four steps only add to the total count. Their mix
    // of Crop, Inside and Fit can be tried by changing currentStepIndex below: Inside takes the
    // padded image branch, and Crop and Fit take the plain one.
    val steps =
        listOf(
            OnboardingStep(
                title = "Acme Driver Studio",
                description =
                    "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together. " +
                        "A space where we test new ideas, features, and driving challenges together.",
                drawableResId = R.drawable.lab_onboarding1,
                contentScale = ContentScale.Crop,
            ),
            OnboardingStep(
                title = "Try new features early",
                description = "Test early versions of new features and influence how they evolve.",
                drawableResId = R.drawable.lab_onboarding2,
                contentScale = ContentScale.Crop,
            ),
            OnboardingStep(
                title = "Challenges & Rewards",
                description = "Join driving challenges, build safer habits, and collect exclusive medals to track your progress over time.",
                drawableResId = R.drawable.lab_onboarding3,
                contentScale = ContentScale.Inside,
            ),
            OnboardingStep(
                title = "Share your opinion",
                description = "Answer short surveys from time to time and help us understand what truly works for drivers like you.",
                drawableResId = R.drawable.lab_onboarding4,
                contentScale = ContentScale.Fit,
            ),
            OnboardingStep(
                title = "Acme Driver Studio",
                description =
                    """
                    Access exclusive challenges.

                    Test new features.

                    Help us improve the app.

                    Unenroll any time you want.
                    """.trimIndent(),
                drawableResId = R.drawable.lab_onboarding6,
                contentScale = ContentScale.Crop,
            ),
        )
    // Index 0 makes the counter show 1, and the same index is used to choose currentStep below, so
    // the two always match in the preview.
    val state = OnboardingState(steps = steps, currentStepIndex = 0)

    // The empty lambdas mean the buttons do nothing in the preview. stringsProviderMock supplies
    // the button and counter strings without a live string source.
    OnboardingPage(
        state = state,
        stringsProvider = stringsProviderMock,
        currentStep = steps[state.currentStepIndex],
        onCloseClick = {},
        onSkipClick = {},
        onBackClick = {},
        onNextClick = {},
    )
}

/**
 * Fills the placeholders of the counter template by plain text replacement. The index is
 * zero-based, so 1 is added: index 2 of five steps gives {currentStep} 3 and {totalSteps} 5. A
 * placeholder missing from the template is simply not filled, and an unknown placeholder stays in
 * the output as literal text.
 */
private fun formatStepIndicator(
    stringsProvider: StringsProvider,
    state: OnboardingState,
): String =
    stringsProvider
        .getFirebasePlanString(R.string.lab_onboard_step)
        .replace("{currentStep}", (state.currentStepIndex + 1).toString())
        .replace("{totalSteps}", state.totalSteps.toString())
