/*
 * Renders a TabsRow with one tab for each of ACTIVE, AVAILABLE and COMPLETED, each labelled with
 * its state's name.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.runtime.Composable

object TabsRowPreview {

    @Composable
    fun Content() {
        val tabsSample = listOf(
            ChallengesContract.ChallengeTabItem(ChallengesContract.ChallengeState.ACTIVE, "ACTIVE"),
            ChallengesContract.ChallengeTabItem(ChallengesContract.ChallengeState.AVAILABLE, "AVAILABLE"),
            ChallengesContract.ChallengeTabItem(ChallengesContract.ChallengeState.COMPLETED, "COMPLETED")
        )
        // selectedIndex 0 marks the first entry, ACTIVE, as chosen; clicks go to a no-op, so the
        // selection never changes.
        TabsRow(
            tabs = tabsSample,
            selectedIndex = 0,
            onTabClick = ::ignoreTabSelection
        )
    }

    private fun ignoreTabSelection(@Suppress("UNUSED") tabIndex: Int) = Unit

}
