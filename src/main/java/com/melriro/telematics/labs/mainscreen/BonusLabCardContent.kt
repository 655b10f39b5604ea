package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.stringsProviderMock

object BonusLabCardContent {
    @Composable
    fun renderContent() {
        // Sample card with mock strings and placeholder text. isActive is false and the click
        // handler does nothing, so it only renders.
        BonusLabCard(
            stringsProvider = stringsProviderMock,
            title = AnnotatedString("Title"),
            description = AnnotatedString("description"),
            imageRes = R.drawable.challenge_bg,
            labelRes = R.string.button_ok,
            isActive = false,
            onView = {},
        )
    }
}
