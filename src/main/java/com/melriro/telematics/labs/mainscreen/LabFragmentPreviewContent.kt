package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

object LabFragmentPreviewContent {
    @Composable
    fun renderPreview() {
        // Shows the screen while loading, with mock strings and the info section visible. The
        // unnamed true fills the fourth parameter, and every callback does nothing.
        BonusLabsScreen(
            stringsProviderMock,
            InfoSectionState(
                showInfoSection = true,
                infoSectionTitle = "Mock title",
                infoSectionBody = "Mock body"
            ),
            isLoading = true,
            true,
            CarouselSectionState.Loading,
            onNotificationClick = {
                // no-op
            },
            onShowHowItWorksClick = {
                // no-op
            },
            onPopupHidden = {
                // no-op
            },
            onCleverButtonClick = {
                // no-op
            },
            onMessageInputChanged = {
                // no-op
            },
        )
    }
}
