/*
 * Draws a horizontal, pill-shaped segmented control for switching between challenges. TabsRow lays
 * out one TabItem per ChallengeTabItem, gives each an equal share of the width, and highlights the
 * tab whose position equals selectedIndex. The caller owns the selection: a tap only reports the
 * tab's index through onTabClick, and the highlight moves only when a new selectedIndex is passed
 * back in.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeTabItem
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType

/**
 * One pill-shaped tab with no state of its own, so its look depends only on selected, and a tap
 * reports its position rather than the item.
 */
@Composable
fun TabItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    index: Int,
    onTabClick: (Int) -> Unit,
) {
    // Modifier order matters here: clip comes first so the selected fill and the click ripple are
    // cut to the pill shape, and padding comes after clickable so the padded area is tappable too.
    Box(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(50),
            )
            .background(
                if (selected) {
                    // Same color as the row's border, so the selected tab reads as a filled
                    // segment of that outline.
                    Color(0xFF586578)
                } else {
                    // Unselected tabs let the row background show through.
                    Color.Transparent
                },
            )
            .clickable(
                onClick = { onTabClick(index) },
            )
            .padding(
                vertical = 10.dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Each tab has a fixed share of the row, so a long title is cut to one line ending in an
        // ellipsis instead of widening the tab.
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp,
            lineHeight = 1.3.em,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Any selectedIndex outside 0 until tabs.size leaves every tab unselected, and an empty list draws
 * only the bordered, empty pill.
 */
@Composable
fun TabsRow(
    tabs: List<ChallengeTabItem>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
) {
    val borderColor = Color(0xFF586578)

    // The border uses the same 50 percent rounded shape as the clip, so the outline follows the
    // pill edge, and the 4.dp inner padding keeps the selected tab's fill inset from it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(50),
            )
            .clip(
                RoundedCornerShape(50),
            )
            .background(cardBackground)
            .padding(
                all = 4.dp,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Every child is weighted equally, so the tabs fill the row between them; for example,
        // three tabs each take a third of the width left after padding.
        tabs.forEachIndexed { index, tab ->
            val selected = index == selectedIndex

            TabItem(
                modifier = Modifier
                    .weight(1f),
                text = tab.title,
                selected = selected,
                index = index,
                onTabClick = onTabClick,
            )
        }
    }
}


/**
 * Previews three tabs in different challenge states, with the first one selected.
 */
@Composable
@Preview
fun TabsRowPreview() {
    LabTheme(true) {
        TabsRow(
            tabs = listOf(
                ChallengeTabItem(
                    title = "Usage Profi",
                    challengeState = ChallengesContract.ChallengeState.ACTIVE,
                ),
                ChallengeTabItem(
                    title = "Distraction Hero",
                    challengeState = ChallengesContract.ChallengeState.AVAILABLE,
                ),
                ChallengeTabItem(
                    title = "Braking Expert",
                    challengeState = ChallengesContract.ChallengeState.COMPLETED,
                ),
            ),
            selectedIndex = 0,
            onTabClick = {},
        )
    }
}
