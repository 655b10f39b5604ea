/*
 * Draws a floating, capsule-shaped bottom navigation menu whose tabs come from the items flow in
 * `BottomMenuConfig`. It marks a tab as selected when that tab's id appears anywhere in the
 * current destination's hierarchy. When `showTutorial` is true, three more layers are drawn on top
 * of the base row: a dimming overlay, a second row that shows only the labs tab, and a tooltip.
 * Tapping the overlay, that labs tab or the tooltip's dismiss request calls `onDismissTutorial`,
 * so the caller is expected to turn `showTutorial` off in response.
 */
package com.melriro.telematics.mainscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.labs.StringsProvider

@Composable
fun DashboardMenu(
    bottomMenuConfig: BottomMenuConfig,
    destination: NavDestination?,
    stringsProvider: StringsProvider,
    onTabSelected: (Int) -> Unit,
    showTutorial: Boolean,
    onDismissTutorial: () -> Unit
) {
    // Bottom padding is the navigation bar's inset plus 16dp, so the capsule floats above the
    // system bar; a 48dp bar gives 64dp of bottom padding.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    val bottomMenuBg = colorResource(R.color.bottom_menu_bg)

    // `RoundedCornerShape(50)` means 50 percent corners, which gives a capsule. The clip is
    // applied before the background so the fill is rounded too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = bottomInset + 16.dp)
            .clip(RoundedCornerShape(50))
            .background(bottomMenuBg)
    )
    {
        // Base row: the identity `itemModifier` and null `selectedId` mean every item is drawn
        // with default styling.
        BottomMenuRow(
            config = bottomMenuConfig,
            destination = destination,
            itemModifier = { _, _ -> Modifier },
            onTabSelected = onTabSelected,
        )


        // Box children are stacked in the order they are declared, so the overlay covers the base
        // row, then the labs row and the tooltip are drawn above the overlay.
        if (showTutorial) {
            // Dimmed overlay; only the labs tab stays visible above it.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .clickable {
                        // Because the overlay is clickable, it takes taps over the whole capsule,
                        // so base-row tabs cannot be tapped while the tutorial is shown.
                        Log.d("DashboardMenu", "Box.onDismissTutorial")
                        onDismissTutorial.invoke()
                    }
            )

            // Passing `selectedId` makes every tab except labs a weight-1 spacer, so the labs tab
            // lands in the same horizontal slot as its copy underneath. Tapping it navigates first
            // and then dismisses the tutorial. If the items contain no labs tab, this row draws
            // nothing visible.
            BottomMenuRow(
                config = bottomMenuConfig,
                destination = destination,
                itemModifier = { it, _ ->
                    if (it.id == R.id.nav_labs) {
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .border(1.dp, Color.White, RoundedCornerShape(50))
                            .background(bottomMenuBg)
                    } else {
                        Modifier.alpha(0f)
                    }
                },
                onTabSelected = {
                    Log.d("DashboardMenu", "MenuItemsRow.onTabSelected")
                    onTabSelected.invoke(it)
                    onDismissTutorial.invoke()
                },
                selectedId = R.id.nav_labs,
            )

            LabTooltip(
                stringsProvider = stringsProvider,
                onDismissRequest = {
                    Log.d("DashboardMenu", "LabTooltip.onDismissRequest")
                    onDismissTutorial.invoke()
                }
            )
        }
    }
}

/**
 * Lays out one row of equally weighted tab slots. `itemModifier` lets the caller style each item,
 * and a non-null `selectedId` limits drawing to that single item.
 */
@Composable
private fun BottomMenuRow(
    config: BottomMenuConfig,
    destination: NavDestination?,
    itemModifier: (item: MenuItem, selected: Boolean) -> Modifier,
    onTabSelected: (Int) -> Unit,
    selectedId: Int? = null
) {
    val selectedColor = colorResource(R.color.bottom_menu_text_selected)
    val unselectedColor = colorResource(R.color.bottom_menu_text_unselected)

    // Until the flow emits, the row uses an empty list and renders no tabs. Collection follows the
    // lifecycle and pauses while it is below STARTED.
    val bottomMenuItems = config.items.collectAsStateWithLifecycle(emptyList())
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        bottomMenuItems.value.forEach { item ->
            val selected =
                destination?.hierarchy?.any { it.id == item.id } ?: false
            // A spacer with the same weight as a tab keeps slot positions unchanged when items are
            // hidden.
            if (selectedId != null && item.id != selectedId) {
                Spacer(Modifier.weight(1f))
            } else {
                val contentColor = if (selected) selectedColor else unselectedColor
                // Modifier order matters here: the caller's modifier comes after the clip, the
                // selected background is white, and the padding comes last so it lies inside the
                // click area and the fill.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(50))
                        .then(itemModifier(item, selected))
                        .background(
                            color = if (selected) Color.White else Color.Transparent,
                            RoundedCornerShape(50)
                        )
                        .clickable {
                            Log.d("DashboardMenu", "Column.clickable")
                            onTabSelected.invoke(item.id)
                        }
                        .padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon's content description reuses the label string, so screen readers
                    // announce the same name the text shows.
                    Icon(
                        painter = painterResource(item.iconResId),
                        contentDescription = stringResource(item.nameId),
                        modifier = Modifier.size(24.dp),
                        tint = contentColor
                    )
                    Text(
                        text = stringResource(item.nameId),
                        color = contentColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
