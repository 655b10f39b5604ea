/*
 * Draws one survey question at a time in a Compose Scaffold from an immutable SurveyDetailsState,
 * and reports every user action upward as a SurveyDetailsEvent through onEvent. The state carries
 * the question list, the zero-based current index, the current question, loading and submitting
 * flags, and an answers map keyed by question id. The top bar shows the title and progress, the
 * body shows the question and its inputs, and the bottom bar holds back and next/submit. No
 * composable changes state itself, so each tap or keystroke only appears on screen once the
 * handler of onEvent emits a new state.
 */
package com.melriro.telematics.labs.survey.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.blueAccent
import com.melriro.telematics.labs.buttonGoBgDisabledColor
import com.melriro.telematics.labs.inactiveColor
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.survey.repo.Question
import com.melriro.telematics.labs.survey.repo.QuestionOption
import com.melriro.telematics.labs.survey.repo.QuestionType
import com.melriro.telematics.logs.Log

/**
 * Entry composable that places the top bar, bottom bar and question body in the Scaffold slots and
 * passes the same state and strings provider to all three.
 */
@Composable
fun SurveyDetailsScreen(
    stringsProvider: StringsProvider,
    state: SurveyDetailsState,
    onEvent: (SurveyDetailsEvent) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // The theme background is also used by the top app bar and the bottom gradient, so all three
    // blend into one surface.
    val bg = MaterialTheme.colorScheme.background

    Scaffold(
        topBar = {
            renderTopBar(stringsProvider,state, onClose)
        },
        bottomBar = {
            renderBottomBar(stringsProvider, state, onEvent)
        },
        containerColor = bg
    ) { padding ->
        renderContent(padding, stringsProvider, state, onEvent)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun renderTopBar(
    stringsProvider: StringsProvider,
    state: SurveyDetailsState,
    onClose: () -> Unit,
) {
    // The app bar and the progress bar sit in one Column in the topBar slot, so the Scaffold
    // measures them together and the content padding clears both.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CenterAlignedTopAppBar(
            title = {
                Text(
                    text = state.surveyTitle,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            navigationIcon = {
                IconButton(onClick = onClose) {
                    // A null contentDescription keeps accessibility services from announcing the
                    // icon.
                    Icon(
                        painter = painterResource(R.drawable.back_icon),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        )

        SurveyTopProgressBar(
            stringsProvider = stringsProvider,
            state = state,
            currentQuestionIndex = state.currentQuestionIndex + 1,
            totalQuestions = state.questions.size
        )
    }
}

@Composable
private fun renderBottomBar(
    stringsProvider: StringsProvider,
    state: SurveyDetailsState,
    onEvent: (SurveyDetailsEvent) -> Unit,
) {
    // With no current question the map lookup uses a null key, orEmpty gives an empty list, and
    // both forward buttons end up disabled.
    val answers = state.answers[state.currentQuestion?.id].orEmpty()
    // An answer counts only if at least one entry is non-null and not blank: ["", " "] gives
    // false, while ["CANT_RATE"] or ["a"] gives true.
    val valid = answers.filterNotNull().any { it.isNotBlank() }

    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .navigationBarsPadding()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button appears only from the second question on, since index 0 has nothing
        // before it.
        if (state.currentQuestionIndex > 0) {
            TextButton(
                onClick = { navigatePrevious(onEvent) }
            ) {
                Icon(
                    painter = painterResource(R.drawable.back_icon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )

                Spacer(Modifier.width(4.dp))

                Text(
                    text = stringsProvider.getFirebaseString(R.string.labs_questionaries_button_back),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // The weighted spacer pushes the forward button to the right edge even when the back
        // button is absent.
        Spacer(Modifier.weight(1f))

        // The last question gets a filled Submit button and earlier ones a text Next button. Both
        // send the same NextClicked event, so whoever handles onEvent decides between moving on
        // and submitting.
        if (state.isLastQuestion) {
            Button(
                enabled = !state.isSubmitting && valid,
                onClick = {
                    navigateNext(onEvent)
                },
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = blueAccent,
                    disabledContainerColor = buttonGoBgDisabledColor
                )
            ) {
                Text(
                    text = stringsProvider.getFirebaseString(R.string.labs_questionaries_button_submit),
                    color = if (valid) Color.White else inactiveColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            TextButton(
                enabled = !state.isSubmitting && valid,
                onClick = {
                    navigateNextFromSubmit(onEvent)
                }
            ) {
                Text(
                    text = stringsProvider.getFirebaseString(R.string.labs_questionaries_button_next),
                    color = if (valid) Color.White else Color(0xFFA5A5A5),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(Modifier.width(4.dp))

                Icon(
                    painter = painterResource(R.drawable.next_icon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (valid) Color.White else Color(0xFFA5A5A5)
                )
            }
        }
    }
}

/**
 * Each of these three helpers only wraps one event dispatch, so the click lambdas stay one-liners.
 */
private fun navigatePrevious(onEvent: (SurveyDetailsEvent) -> Unit) {
    onEvent.invoke(SurveyDetailsEvent.PreviousClicked)
}

private fun navigateNextFromSubmit(onEvent: (SurveyDetailsEvent) -> Unit) {
    onEvent.invoke(SurveyDetailsEvent.NextClicked)
}

private fun navigateNext(onEvent: (SurveyDetailsEvent) -> Unit) {
    onEvent.invoke(SurveyDetailsEvent.NextClicked)
}

@Composable
private fun renderContent(
    padding: PaddingValues,
    stringsProvider: StringsProvider,
    state: SurveyDetailsState,
    onEvent: (SurveyDetailsEvent) -> Unit,
) {
    // The scrolling question sits under a bottom gradient overlay. The overlay is declared later,
    // so it is drawn on top of the content.
    Box(
        modifier = Modifier.fillMaxSize().padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        val question = state.currentQuestion
        // While loading, or when there is no current question, the body is empty and only the
        // gradient is drawn.
        if (!state.isLoading && question != null) {
            // Answers are kept as untyped entries. Each branch below reads them through
            // filterIsInstance<String?>, which keeps strings and nulls and drops any other type.
            val answers: List<Any?> = state.answers[question.id].orEmpty()

            Column(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 4.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    )
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(32.dp))

                Text(
                    text = AnnotatedString.fromHtml(question.title),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.height(24.dp))

                // An unknown type only logs an error and draws no input, but the skip checkbox
                // below can still appear for it.
                when (question.questionType) {
                    QuestionType.SINGLE_SELECT -> {
                        // The first string entry is the chosen option id. A radio is checked only
                        // when its option id equals that entry exactly.
                        val selectedOptionId = answers.filterIsInstance<String?>().firstOrNull()
                        question.options.forEach { optionId ->
                            SurveyOptionItem(
                                text = AnnotatedString.fromHtml(optionId.text),
                                checked = selectedOptionId == optionId.id,
                                type = SurveyOptionType.RADIO,
                                onClick = { selectSingleOption(onEvent, optionId) }
                            )
                            Spacer(Modifier.height(16.dp))
                        }
                    }

                    QuestionType.MULTIPLE_SELECT -> {
                        question.options.forEach { optionId ->
                            SurveyOptionItem(
                                text = AnnotatedString.fromHtml(optionId.text),
                                checked = answers.filterIsInstance<String?>().contains(optionId.id),
                                type = SurveyOptionType.CHECKBOX,
                                onClick = { selectMultipleOption(onEvent, optionId) }
                            )
                            Spacer(Modifier.height(16.dp))
                        }
                    }

                    QuestionType.TEXT_INPUT -> {
                        // An empty list or a null first entry both give an empty string, so the
                        // field always gets a non-null value.
                        val textInput = answers.filterIsInstance<String?>().firstOrNull().orEmpty()
                        // A "CANT_RATE" answer belongs to the skip checkbox, so the field shows it empty
                        val displayText =
                            if (textInput.trim()
                                    .equals("CANT_RATE", ignoreCase = true)
                            ) "" else textInput

                        SurveyTextField(
                            stringsProvider = stringsProvider,
                            value = displayText,
                            onValueChange = { enterText(onEvent, it) }
                        )
                    }

                    else -> Log.e(
                        "SurveyDetailsScreen",
                        "Unknown question type ${question.questionType}"
                    )
                }

                // Skippable questions get an extra "can't rate" checkbox under the inputs, drawn
                // with a transparent background.
                if (question.isSkippable) {
                    Spacer(Modifier.height(15.dp))

                    // This comparison is exact and case-sensitive, unlike the text-field check, so
                    // only the entry "CANT_RATE" itself ticks this box.
                    val answerSelected =
                        answers.filterIsInstance<String?>().firstOrNull() == "CANT_RATE"

                    SurveyOptionItem(
                        text = stringsProvider.getFirebaseString(R.string.labs_questionaries_cant_rate),
                        checked = answerSelected,
                        type = SurveyOptionType.CHECKBOX,
                        transparentBackground = true,
                        onClick = { toggleCantRate(onEvent) }
                    )

                    Spacer(Modifier.height(15.dp))
                }
            }
        }

        // A 32dp strip at the bottom fades from transparent to the background colour, so scrolled
        // content softens out above the bottom bar.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(32.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            MaterialTheme.colorScheme.background
                        )
                    )
                )
        )
    }
}

/**
 * Both selection helpers send the option's id, not the option object, so answers hold plain id
 * strings.
 */
private fun selectSingleOption(onEvent: (SurveyDetailsEvent) -> Unit, optionId: QuestionOption) =
    onEvent.invoke(SurveyDetailsEvent.SelectOption(optionId.id))

private fun selectMultipleOption(onEvent: (SurveyDetailsEvent) -> Unit, optionId: QuestionOption) =
    onEvent.invoke(SurveyDetailsEvent.SelectOption(optionId.id))

private fun toggleCantRate(onEvent: (SurveyDetailsEvent) -> Unit) =
    onEvent.invoke(SurveyDetailsEvent.ToggleCantRate)

/**
 * Each change sends the whole new text, not a single keystroke.
 */
private fun enterText(onEvent: (SurveyDetailsEvent) -> Unit, text: String) =
    onEvent.invoke(SurveyDetailsEvent.EnterText(text))

/**
 * Preview that sets up the dark LabTheme with nothing inside it.
 */
@Preview
@Composable
fun SurveyDetailsScreenPreview() {
    LabTheme(darkTheme = true) {
    }
}
