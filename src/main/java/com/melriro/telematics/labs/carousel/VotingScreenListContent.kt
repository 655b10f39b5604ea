/*
 * Previews the voting screen with two visible items that have distinct ids and no background
 * images. The vote, back and page-change handlers are all empty, so interaction in the preview
 * changes nothing.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.stringsProviderMock

object VotingScreenListContent {
    @Preview
    @Composable
    fun Content() {
        // Two items give the screen more than one page to swipe between.
        val list = listOf(
            CarouselItem(
                id = "id",
                isVisible = true,
                title = "titile",
                body = "body",
                backgroundImageUrl = null
            ),
            CarouselItem(
                id = "id2",
                isVisible = true,
                title = "titile2",
                body = "body2",
                backgroundImageUrl = null
            )

        )

        VotingScreen(
            stringsProvider = stringsProviderMock,
            items = list,
            onVote = { id, vote -> },
            onBackClick = { },
            onPageChanged = {
                    i,ci->
            }
        )
    }
}
