@file:JvmName("AboutLabsActivityKt")

package com.melriro.telematics.labs.aboutscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.stringsProviderMock

@Preview
@Composable
fun AboutActivityPreview() {
    // Runs without the activity or Koin, so mock strings and no-op callbacks stand in.
    AboutLabsScreen(
        onBackClick = { },
        stringsProvider = stringsProviderMock,
        onPrivacyButtonClick = { }
    )
}
