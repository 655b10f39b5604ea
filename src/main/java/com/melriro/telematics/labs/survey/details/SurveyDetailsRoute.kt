/*
 * Wires the survey details screen to its Koin-provided view model for one survey. View state is
 * collected with lifecycle awareness and passed to SurveyDetailsScreen, which sends user events
 * back through viewModel::onEvent. One-shot effects from the view model are turned into the
 * caller's navigation and error callbacks.
 */
package com.melriro.telematics.labs.survey.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun SurveyDetailsRoute(
    stringsProvider: StringsProvider,
    surveyId: String,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onSubmitted: () -> Unit,
    onError: (String) -> Unit
) {
    val viewModel: SurveyDetailsViewModel = koinViewModel {
        // surveyId is supplied to Koin as a parameter for the view model's definition.
        parametersOf(surveyId)
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Effects are only collected while the lifecycle is at least STARTED
    LaunchedEffect(lifecycleOwner) {
        // The collector is cancelled when the lifecycle falls below STARTED and relaunched when it
        // returns to STARTED.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.viewEffect.collect { effect ->
                when (effect) {
                    is SurveyDetailsEffect.NavigateBack -> onBack()
                    is SurveyDetailsEffect.SurveySubmitted -> onSubmitted()
                    is SurveyDetailsEffect.ShowError -> {
                        // Each error type is turned into a string resolved through
                        // stringsProvider, so onError receives display text.
                        when (effect.errorType) {
                            ErrorType.ErrorGeneric -> { onError(stringsProvider.getFirebasePlanString(R.string.generic_error)) }
                            ErrorType.ErrorNetwork -> { onError(stringsProvider.getFirebasePlanString(R.string.error_network)) }
                        }
                    }
                }
            }
        }
    }

    // onBack and onClose go to the screen directly, so those actions skip the view model.
    SurveyDetailsScreen(
        stringsProvider = stringsProvider,
        state = state,
        onEvent = viewModel::onEvent,
        onBack = onBack,
        onClose = onClose
    )
}
