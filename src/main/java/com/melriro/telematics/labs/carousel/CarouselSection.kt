/*
 * Shows carousel items as a horizontal pager of cards, with a page indicator below when there are
 * several. Card clicks are passed up through onItemClick.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melriro.telematics.labs.StringsProvider

@Composable
fun CarouselSection(
    stringsProvider: StringsProvider,
    items: List<CarouselItem>,
    onItemClick: (id: String) -> Unit
) {
    // An empty list draws nothing, so the pager never gets zero pages.
    if (items.isEmpty()) return

    val pagerState = rememberPagerState(pageCount = items::size)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 30dp side padding lets neighbouring cards show at the edges. Page indexes run from 0
        // until items.size, which matches items[page].
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 30.dp),
            pageSpacing = 8.dp
        ) { page -> CarouselCard(stringsProvider, items[page], onItemClick) }

        // A single card gets no spacer or indicator. With three items, the indicator gets count 3
        // and the current page index, 0 to 2.
        if (items.size > 1) {
            Spacer(modifier = Modifier.height(16.dp))
            PagerIndicator(count = items.size, selected = pagerState.currentPage)
        }
    }
}
