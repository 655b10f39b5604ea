/*
 * Builds a stateless Compose challenges screen. ChallengesScreen puts a top bar in a Scaffold,
 * then stacks three layers in a Box: the challenge list, a fading gradient strip and the tabs row.
 * The selected tab index picks a ChallengeState from tabs. ChallengesList filters the challenges
 * to that state and shows either an empty-state view or a lazy list of cards, with each title and
 * description turned from HTML into styled text. Clicks only go out through callbacks, so the
 * caller must feed a new selectedTabIndex back in after onTabClick for the tab to change.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeItem
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeState
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeTabItem
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType
import com.melriro.telematics.labs.mockChallenges
import com.melriro.telematics.labs.stringsProviderMock

val cardBackground = Color(0xFF242B36)

@Composable
fun ChallengesList(
    stringsProvider: StringsProvider,
    challenges: List<ChallengeItem>,
    challengesState: ChallengeState,
    onChallengeClick: (ChallengeType) -> Unit
) {
    // Filtering keeps the original order and matches on state equality. For example, if the
    // AVAILABLE tab is selected, only items whose state is AVAILABLE reach the list.
    val filteredChallenges = challenges.filter { it.state == challengesState }

    // This branch runs both when the input list is empty and when no item has the selected state.
    // The empty-state view gets that state as well.
    if (filteredChallenges.isEmpty()) {
        NoChallengesScreen(
            stringsProvider,
            challengesState
        )
    } else {
        // The 80dp top padding keeps the first card below the 16dp spacer and tabs row that are
        // drawn over the top of this list. Cards still scroll up under them.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp, top = 80.dp, end = 16.dp, bottom = 24.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            addChallengeItems(filteredChallenges, stringsProvider, onChallengeClick)
        }
    }
}

@Composable
fun ChallengesScreen(
    selectedTabIndex: Int,
    tabs: List<ChallengeTabItem>,
    challenges: List<ChallengeItem>,
    stringsProvider: StringsProvider,
    onBackClick: () -> Unit,
    onRewardsClick: () -> Unit,
    onTabClick: (Int) -> Unit,
    onChallengeClick: (ChallengeType) -> Unit
) {

    // tabs[selectedTabIndex] below throws IndexOutOfBoundsException if the index is outside tabs,
    // including when tabs is empty, so callers must pass a valid index.
    Scaffold(
        topBar = {
            ChallengesTopBar(
                stringsProvider,
                onBackClick,
                onRewardsClick
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // List with a gradient overlay and the tabs drawn on top
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // List that scrolls under the gradient and the tabs
                ChallengesList(
                    stringsProvider = stringsProvider,
                    challenges = challenges,
                    challengesState = tabs[selectedTabIndex].challengeState,
                    onChallengeClick = onChallengeClick
                )

                // This box is declared after the list, so it draws above it. Over its 100dp height
                // it fades from an opaque dark colour at the top to transparent, so cards
                // scrolling under the tabs fade out. The blur modifier comes after the background
                // and softens the strip itself.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .align(Alignment.TopCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xff131418),        // Fully opaque at the top
                                    Color.Transparent  // Transparent at the bottom
                                )
                            )
                        )
                        .blur(radius = 16.dp)  // Apply blur for smooth effect
                )

                // This column is declared last, so the tabs draw above both the list and the
                // gradient and get touches in that area first.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(16.dp))
                    TabsRow(
                        tabs,
                        selectedTabIndex,
                        onTabClick,
                    )
                }
            }
        }
    }
}

/**
 * This is an extension on LazyListScope so that it can call items from inside the LazyColumn
 * block. Items are index-based with no keys, so each card's identity is its position in the
 * filtered list.
 */
private fun LazyListScope.addChallengeItems(
    challenges: List<ChallengeItem>,
    stringsProvider: StringsProvider,
    onChallengeClick: (ChallengeType) -> Unit
) {
    items(challenges.size) { index ->
        val challenge = challenges[index]
        // fromHtml parses HTML markup in the strings into styled AnnotatedString spans. It runs
        // again every time this item recomposes, because the result is not remembered.
        val title = AnnotatedString.fromHtml(challenge.title)
        val desc = AnnotatedString.fromHtml(challenge.description)

        ChallengeCard(
            stringsProvider,
            title,
            desc,
            challenge.imgBgResId,
            challenge.type,
            challenge.state,
            challenge.progress,
            onChallengeClick
        )
    }
}


@Preview
@Composable
fun ChallengesScreenPreview() {
    // Each tab pairs one ChallengeState with a hard-coded label.
    val sampleTabs = listOf(
        ChallengeTabItem(
            ChallengeState.ACTIVE,
            "Active"
        ),
        ChallengeTabItem(
            ChallengeState.AVAILABLE,
            "Available"
        ),
        ChallengeTabItem(
            ChallengeState.COMPLETED,
            "Completed"
        )
    )
    LabTheme(true, false) {
        // selectedTabIndex 1 selects the AVAILABLE tab, so the preview lists only the
        // mockChallenges whose state is AVAILABLE.
        ChallengesScreen(
            selectedTabIndex = 1,
            tabs = sampleTabs,
            challenges = mockChallenges,
            stringsProvider = stringsProviderMock,
            onBackClick = {},
            onRewardsClick = {},
            onTabClick = { /* No-op */ },
            onChallengeClick = { /* No-op */ }
        )
    }
}
