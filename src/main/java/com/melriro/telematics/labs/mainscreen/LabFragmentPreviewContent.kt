package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

object LabFragmentPreviewContent {
    @Composable
    fun renderPreview() {
        // Shows the screen with the carousel loading, with mock strings and the info section visible. The
        // unnamed true fills the fourth parameter, and every callback does nothing.
        BonusLabsScreen(
            stringsProviderMock,
            InfoSectionState(
                isVisible = true,
                title = "Mock title",
                body = "Mock body"
            ),
            showQuestionnaires = true,
            true,
            CarouselSectionState.Loading,
            onUnenrollClick = {
                // no-op
            },
            onAboutLabsClick = {
                // no-op
            },
            onNavigateToSurveys = {
                // no-op
            },
            onChallengesClick = {
                // no-op
            },
            onCarouselClick = {
                // no-op
            },
        )
    }
}
