/*
 * Renders the survey list screen. It shows a top bar with a back button and a title taken from the
 * strings provider, and picks its body from the screen state. Loading shows a centered spinner. An
 * error shows either a no-network or a generic error screen, and both send retry to the same
 * callback. Empty shows a no-questionnaires screen, and loaded shows a list of survey cards. The
 * screen holds no state of its own: the caller supplies the surveys, the state and the callbacks,
 * and a card click passes up only that survey's id.
 */
package com.melriro.telematics.labs.survey.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.components.GenericErrorScreen
import com.melriro.telematics.labs.components.NoNetworkScreen
import com.melriro.telematics.labs.customShadow
import com.melriro.telematics.labs.stringsProviderMock
import com.melriro.telematics.labs.survey.repo.Survey

@Composable
@Preview(showBackground = true)
fun SurveyListPreview() {
    LabTheme(true) {
        // The preview uses the mock strings provider and two fixed surveys in the loaded state, so
        // the list branch renders with two cards.
        SurveyListScreen(
            stringsProvider = stringsProviderMock,
            surveys = listOf(
                Survey("id1", "Questionario 1"),
                Survey("id2", "Questionario 2"),
            ),
            screenState = SurveyListContract.ScreenState.Loaded,
            onSurveyClick = {},
            onBackClick = {},
            onRetryClick = {},
        )
    }
}

/**
 * The opt-in is needed because CenterAlignedTopAppBar and TopAppBarDefaults.topAppBarColors are
 * experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SurveyListScreen(
    stringsProvider: StringsProvider,
    surveys: List<Survey>,
    screenState: SurveyListContract.ScreenState,
    onSurveyClick: (surveyId: String) -> Unit,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
) {

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                modifier = Modifier.zIndex(1f).customShadow(
                    color = Color(0x3301050C),
                    offsetX = 0.dp,
                    spread = 10.dp,
                    blurRadius = 8.dp,
                    offsetY = 0.dp
                ),
                title = {
                    Text(
                        text = stringsProvider.getFirebaseString(R.string.labs_questionaries_list_title),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // "Back" is the icon's accessibility description and is hard-coded rather
                        // than read from the strings provider.
                        Icon(Icons.Default.ArrowBack, "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        when (screenState) {
            SurveyListContract.ScreenState.Loading -> {
                // This box ignores paddingValues and fills the whole content area, so the spinner
                // is centered in that full area.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White)
                }
            }

            is SurveyListContract.ScreenState.Error -> {
                // Only ErrorNetwork selects the no-network screen, and every other error type
                // falls through to the generic screen.
                if (screenState.errorType == ErrorType.ErrorNetwork) {
                    NoNetworkScreen(stringsProvider = stringsProvider,onRetryClick= { onRetryClick() })
                } else {
                    GenericErrorScreen(stringsProvider) { onRetryClick() }
                }
            }

            // This branch depends only on the state, not on the list, so a Loaded state with an
            // empty surveys list shows an empty column instead of this screen.
            SurveyListContract.ScreenState.Empty -> NoQuestionnairesScreen(stringsProvider)

            // paddingValues keeps the first card below the top bar. With two cards the column lays
            // out 16dp of padding, a card, a 16dp gap, a card, then 16dp of padding.
            SurveyListContract.ScreenState.Loaded ->             LazyColumn(
                modifier = Modifier.padding(paddingValues),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each card's click lambda captures that card's own survey id.
                items(surveys) { survey ->
                    SurveyCard(
                        stringsProvider = stringsProvider,
                        survey = survey,
                        onClick = { onSurveyClick(survey.id) }
                    )
                }
            }
        }
    }
}
