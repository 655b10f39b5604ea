/*
 * Previews a voting card with one visible item that has no background image, plus the mock strings
 * provider. The vote handler is empty, so votes made in the preview have no effect.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melriro.telematics.labs.stringsProviderMock

object VotingCardContent {
    @Preview
    @Composable
    fun Content() {

        // The title and body are long, so the preview shows how the card lays out lengthy text.
        val item = CarouselItem(
            id = "id",
            isVisible = true,
            title = "\uD83D\uDC31 Cat Assistant Widget \uD83D\uDC31 Cat Assistant Widget",
            body = "This feature displays a cat of the breed selected by the user on the screen. The cat provides helpful tips, guidance, and friendly reminders during the app experience. It also reacts to user actions to boost engagement and improve mood. The goal is to make interactions more enjoyable and emotionally engaging.",
            backgroundImageUrl = null
        )

        // At rest: not locked and not shifted, so the card is drawn as it is.
        VotingCard(

            item = item, stringsProvider = stringsProviderMock,
            progress = 0f, factor = 1f, isLocked = false,
            offset = 0f, extraWidth = 0f,
            onVote = { }
        )
    }
}
