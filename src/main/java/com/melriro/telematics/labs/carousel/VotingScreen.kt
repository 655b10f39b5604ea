/*
 * Shows a full-screen voting carousel: a top bar, an instruction card, a horizontal pager of
 * VotingCard items and, for more than one item, a page indicator. The pager starts at initialPage,
 * is scrolled again when that argument changes, and reports every settled page through
 * onPageChanged. A vote starts a coroutine that marks the page in selectedPage, runs two
 * Animatables that the cards read each frame, then calls onVote and resets everything. While
 * selectedPage is set, swiping and further votes are blocked. All cards share one measured size,
 * so they render at a common minimum height.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.customShadow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VotingScreen(
    stringsProvider: StringsProvider,
    items: List<CarouselItem>,
    initialPage: Int = 0,
    onBackClick: () -> Unit,
    onVote: (itemId: String, liked: Boolean) -> Unit,
    onPageChanged: (Int, CarouselItem) -> Unit
) {
    // Vote sequences run in this composition-bound scope, so they are cancelled if the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current

    // The page-count lambda reads items.size, so the pager follows changes to the list length.
    val pagerState = rememberPagerState(initialPage = initialPage) { items.size }

    // Card Animation State
    var cardWidth by remember { mutableStateOf(0.dp) }
    // Null means no vote animation is running; any index acts as a lock for both scrolling and
    // voting.
    var selectedPage by remember { mutableStateOf<Int?>(null) }
    // Progress from 0 to 1 for the card being voted on; scaleOutToLeft below is the matching 0 to
    // 1 offset for the cards that move aside.
    val scaleInCurrent = remember { androidx.compose.animation.core.Animatable(0f) }
    val scaleOutToLeft = remember { androidx.compose.animation.core.Animatable(0f) }

    // Sync pager
    LaunchedEffect(initialPage) {
        // Keyed on initialPage, so it re-runs when the caller changes it, and it skips scrolling
        // when the pager is already there.
        if (pagerState.currentPage != initialPage) {
            pagerState.scrollToPage(initialPage)
        }
    }

    LaunchedEffect(pagerState.currentPage) {
        // After the list shrinks, currentPage can briefly point past the end; an empty list also
        // produces no callback.
        if (items.isNotEmpty() && pagerState.currentPage < items.size) {
            val item = items[pagerState.currentPage]
            onPageChanged(pagerState.currentPage, item)
        }
    }
    val spacerDp = 16.dp
    // The same 16 dp as pageSpacing, in pixels, handed to each card as extraWidth.
    val spacerPx = with(density) { spacerDp.toPx() }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                modifier = Modifier
                    .zIndex(1f)
                    .customShadow(
                        color = Color(0x3301050C),
                        borderRadius = 0.dp,
                        blurRadius = 10.dp,
                        offsetY = 8.dp,
                        spread = 0.dp
                    ),
                title = {
                    Text(
                        text = stringsProvider.getFirebaseString(R.string.labs_carousel_expanded_screen_title),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
                )
            )
        },
        containerColor = darkBackground
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Instruction Card
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = infoBlue
                ),
                shape = RoundedCornerShape(12.dp)
            ) {
                Text(
                    text = stringsProvider.getFirebaseString(R.string.labs_carousel_expanded_info_body),
                    modifier = Modifier.padding(16.dp),
                    color = textWhite,
                    fontSize = 14.sp,
                    lineHeight = 1.3.em
                )
            }

            // Setting beyondViewportPageCount to the item count keeps every page composed, so
            // every card can report its width to cardWidth; keys use the item id and fall back to
            // the index.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 32.dp),
                beyondViewportPageCount = items.size,
                pageSpacing = 16.dp,
                verticalAlignment = Alignment.Top,
                userScrollEnabled = selectedPage == null,
                key = { page ->
                    items.getOrNull(page)?.id
                        ?: page
                }
            ) { page ->
                val item = items[page]
                // With 4 items and selectedPage 1, pages 2 and 3 get factor -1, while page 0 and
                // page 1 get 0.
                val isSelected = selectedPage == page

                // Direction for this card
                val scale = when {
                    selectedPage == null -> 0f // No vote in progress
                    page > selectedPage!! -> -1f // Later cards
                    // If the last card (index 3 of 4) is selected, pages 0 to 2 get factor 1,
                    // because no later card exists to move.
                    selectedPage == items.lastIndex && page < selectedPage!! -> 1f // Earlier cards when the last card is selected
                    else -> 0f
                }

                // Only the selected card follows scaleInCurrent; every other card gets 0.
                val opacityCurrent = if (isSelected) scaleInCurrent.value else 0f
                // Cards with factor 0, including the selected one, stay at offset 0.
                val opacityNext = if (scale != 0f) scaleOutToLeft.value else 0f

                VotingCard(
                    item = item,
                    stringsProvider = stringsProvider,
                    progress = opacityCurrent,
                    offset = opacityNext,
                    isLocked = isSelected,
                    factor = scale,
                    extraWidth = spacerPx,
                    minHeight = cardWidth,
                    onWidthMeasured = { w ->
                        if (w > cardWidth) {
                            // cardWidth only grows from its 0.dp start, so all cards use the
                            // largest width reported so far as minHeight.
                            cardWidth = w
                        }
                    },
                    onVote = { voteLiked ->
                        if (selectedPage == null) {
                            // Taps that arrive while selectedPage is set are dropped, so only one
                            // vote sequence runs at a time.
                            coroutineScope.launch {
                                if (items.size <= 1) {
                                    // With one item (or none) there is nothing to move aside, so
                                    // the vote is reported at once with no animation.
                                    onVote(item.id, voteLiked)
                                    return@launch
                                } else {
                                    // Timeline: at 200 ms the page locks and the 450 ms scale-in
                                    // starts in a child coroutine; at 300 ms the 350 ms offset
                                    // starts. Both end at about 650 ms, and only then does onVote
                                    // fire.
                                    delay(200)
                                    selectedPage = page
                                    launch {
                                        scaleInCurrent.animateTo(
                                            1f,
                                            tween(
                                                450,
                                                easing = EaseInOut
                                            )
                                        )
                                    }
                                    delay(100)
                                    scaleOutToLeft.animateTo(1f, tween(350, easing = EaseInOut))
                                    // onVote fires before the animations are reset, so the
                                    // caller's list update happens while the cards still show the
                                    // finished animation.
                                    onVote(item.id, voteLiked)
                                    // Snapping both values back to 0 lets the next vote start from
                                    // rest. Clearing selectedPage last re-enables swiping and
                                    // voting.
                                    scaleInCurrent.snapTo(0f)
                                    scaleOutToLeft.snapTo(0f)
                                    selectedPage = null
                                }
                            }
                        }
                    },
                )
            }

            // A single-item list shows no indicator and no spacer.
            if (items.size > 1) {
                Spacer(modifier = Modifier.height(16.dp))
                PagerIndicator(
                    count = items.size,
                    selected = pagerState.currentPage,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }
        }
    }
}

@Preview
@Composable
fun VotingScreenPreview() {
    // The preview composes LabTheme with an empty content block, so no part of VotingScreen is
    // drawn.
    LabTheme(true) {
    }
}
