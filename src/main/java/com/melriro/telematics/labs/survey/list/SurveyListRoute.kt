/*
 * Connects the survey list view model to its screen: state is collected with lifecycle awareness,
 * a load event is sent once on first composition, and navigation effects are forwarded to the
 * caller. Clicks and retries go back to the view model as events.
 */
package com.melriro.telematics.labs.survey.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.survey.list.SurveyListContract.SurveyListViewEffect
import com.melriro.telematics.labs.survey.list.SurveyListContract.SurveyListViewEvent
import com.melriro.telematics.labs.survey.list.SurveyListContract.SurveyListViewState

@Composable
internal fun SurveyListRoute(
	stringsProvider: StringsProvider,
	viewModel: SurveyListViewModel,
	onNavigateToDetails: (String) -> Unit,
	onBack: () -> Unit
) {
	val state = viewModel.viewState.collectAsStateWithLifecycle()

	// Load once, then forward navigation effects for as long as the route is composed
	LaunchedEffect(Unit) {
		// Must come before collect, because collect suspends for as long as the effect runs and a
		// later call would never be reached.
		viewModel.onEvent(SurveyListViewEvent.LoadSurveys)
		viewModel.viewEffect.collect { effect ->
			when (effect) {
				is SurveyListViewEffect.NavigateToSurveyDetails -> onNavigateToDetails(effect.surveyId)
				is SurveyListViewEffect.ShowError -> Unit
			}
		}
	}

	// Reading the state's value here makes the screen recompose whenever the view model emits a
	// new state.
	SurveyListScreen(
		stringsProvider = stringsProvider,
		surveys = state.currentViewState().surveys,
		screenState = state.currentViewState().screenState,
		onSurveyClick = viewModel.onSurveyClicked(),
		onBackClick = onBack,
		onRetryClick = viewModel.onRetry()
	)
}

private fun State<SurveyListViewState>.currentViewState(): SurveyListViewState = value

private fun SurveyListViewModel.onSurveyClicked(): (String) -> Unit = { surveyId ->
	onEvent(SurveyListViewEvent.SurveyClicked(surveyId))
}

/**
 * Retry sends the same LoadSurveys event as the initial load.
 */
private fun SurveyListViewModel.onRetry(): () -> Unit = {
	onEvent(SurveyListViewEvent.LoadSurveys)
}
