/*
 * Renders one carousel card in the IDE preview from a fixed, visible item with no background
 * image, the shared mock strings provider and a selection handler that does nothing.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.stringsProviderMock

object CarouselCardContent {
    @Preview
    @Composable
    fun Content() {
        val item = CarouselItem(
            id = "id",
            isVisible = true,
            title = "titile",
            body = "body",
            backgroundImageUrl = null
        )

        CarouselCard(

            stringsProvider = stringsProviderMock,
            item = item,
            onSelect = { }
        )
    }
}
