package com.melriro.telematics.labs.challenges.rewards

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

// Progress card with mock strings and fixed medal counts
internal val totalProgressCardSample = @Composable {
    // Two of six medals, so the card shows partial progress.
    TotalProgressCard(
        stringsProvider = stringsProviderMock,
        earned = 2,
        total = 6
    )
}
