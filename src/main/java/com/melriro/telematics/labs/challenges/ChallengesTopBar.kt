/*
 * Builds the Challenges screen's centered top app bar. It shows a bold title read through
 * stringsProvider, a back button, an info button that opens a tooltip popup, and a rewards button.
 * Back and rewards clicks go straight to the caller's callbacks. The tooltip's open flag and
 * last-dismiss timestamp are remembered inside the actions slot, and the popup's dismissal writes
 * that timestamp so the info button can tell a fresh tap from the tap that just closed the popup.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup

import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider

/**
 * Keeps no state the caller can see, because the tooltip state lives only inside the actions slot.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChallengesTopBar(
    stringsProvider: StringsProvider,
    onBackClick: () -> Unit,
    onRewardsClick: () -> Unit,
) {
    Box {
        CenterAlignedTopAppBar(
            title = {
                Text(
                    text = stringsProvider.getFirebaseString(R.string.challenges_screen_title),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            actions = {
                val showTooltip = remember { mutableStateOf(false) }
                val lastToggleTime = remember { mutableLongStateOf(0L) }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // A tap outside the popup that lands on this icon can dismiss the popup
                        // and then arrive here as a click, so clicks within 200 ms of the stored
                        // dismiss time are dropped. For example, a dismiss at t=1000 and a click
                        // at t=1050 give a gap of 50, which is not over 200, so the popup stays
                        // closed instead of reopening.
                        IconButton(
                            onClick = {
                                val currentTime = System.currentTimeMillis()
                                // Ignore the click that just dismissed the popup
                                if (currentTime - lastToggleTime.longValue > 200) {
                                    // lastToggleTime starts at 0, so the first click's gap is the
                                    // full current epoch time and always toggles.
                                    showTooltip.value = !showTooltip.value
                                }
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Default.Info,
                                contentDescription = null
                            )
                        }
                        if (showTooltip.value) {
                            // The 10 dp offset is converted to whole pixels for the position
                            // provider.
                            val topPaddingPx = with(LocalDensity.current) { 10.dp.roundToPx() }
                            // The provider is remembered without keys, but the block leaves
                            // composition whenever the popup closes, so each opening builds it
                            // afresh with the current density.
                            val popupPositionProvider = remember { AnchorPopupPositionProvider(topPaddingPx) }

                            // Dismissal both closes the popup and stamps the time that the click
                            // guard reads.
                            Popup(
                                popupPositionProvider = popupPositionProvider,
                                onDismissRequest = {
                                    showTooltip.value = false
                                    lastToggleTime.longValue = System.currentTimeMillis()
                                },
                            ) {
                                TooltipContent(stringsProvider)
                            }
                        }
                    }
                    // The click is forwarded to the caller's callback with no local state change.
                    IconButton(onClick = { onRewardsClick() }) {
                        Icon(
                            Icons.Filled.Stars,
                            contentDescription = null
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        )
    }
}
