/*
 * Renders the main screen's bottom menu and keeps the surrounding views in step with navigation.
 * While in composition, a destination listener stores the current destination and shows the menu,
 * sliding panel and gradient segment only on top screens. A selected tab goes through navigateTo,
 * which sends Labs through an enrollment check. The tutorial flag comes from the menu state view
 * model; the tooltip coroutine switches it on and dismissal switches it off.
 */
package com.melriro.telematics.mainscreen

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.utils.isTopScreen
import com.melriro.utility.log.Log
import kotlinx.coroutines.launch
import unnamed.visibleOrGone

internal class TelematicsBottomMenuContent(
    private val controller: NavController,
    private val activity: TelematicsActivity,
    private val composeView: ComposeView,
    private val slidingUpPanelLayout: View,
    private val collSegment: View
) {
    @Composable
    operator fun invoke() {
        // Stays null until the listener first fires. That happens as soon as it is added if the
        // controller already has a current destination.
        val currentDestination = remember {
            mutableStateOf<NavDestination?>(null)
        }
        DisposableEffect(controller) {
            val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
                currentDestination.value = destination
                composeView.visibleOrGone(isTopScreen(destination.id))
                slidingUpPanelLayout.visibleOrGone(isTopScreen(destination.id))
                // The Labs fragment gets its own gradient, and every other destination uses the
                // default one.
                collSegment.setBackgroundResource(if (destination.id == R.id.labFragment) R.drawable.bottom_menu_lab_gradient else R.drawable.bottom_menu_gradient)
                collSegment.visibleOrGone(isTopScreen(destination.id))
            }
            controller.addOnDestinationChangedListener(listener)
            // Returning this as the effect result removes the listener when the controller changes
            // or the menu leaves composition.
            DestinationListenerDisposable(controller, listener)
        }
        val tutorialActiveState = activity.getMenuStateViewModel().isTutorialActive.collectAsStateWithLifecycle()
        // Keyed on Unit, so the tooltip check runs once per entry into composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            LabsTooltipCoroutine(activity).invoke()
        }
        DashboardMenu(
            bottomMenuConfig = activity.getBottomMenuConfig(),
            destination = currentDestination.value,
            stringsProvider = activity.getStringsProvider(),
            onTabSelected = { resourceID ->
                navigateTo(controller, activity, resourceID)
            },
            showTutorial = tutorialActiveState.value,
            onDismissTutorial = {
                dismissTutorial(activity)
            }
        )
    }

    private fun navigateTo(
        controller: NavController,
        activity: TelematicsActivity,
        resourceID: Int
    ) {
        try {
            val destination = controller.findDestination(resourceID)
            Log.d("TelematicsActivity", "Navigate to ID: " + destination?.displayName)
            val currentDestination = controller.currentDestination
            // Picking the tab already shown does nothing, while a null current destination always
            // allows navigation.
            if (currentDestination == null || resourceID != currentDestination.id) {
                // Only nav_labs needs the enrollment check. Unknown IDs, with a null destination,
                // go straight to navigateSafely.
                if (destination == null || destination.id != R.id.nav_labs) {
                    activity.navigateSafely(controller, resourceID)
                } else {
                    val userId = Session.getUserId()
                    if (userId == null) {
                        Log.e("TelematicsActivity", "UserId is null, unable to open Labs!")
                    } else {
                        // The enrollment check suspends on a repository call, so it runs in the
                        // activity's lifecycle scope instead of the click handler.
                        activity.lifecycleScope.launch {
                            LabsEnrollmentCheck(
                                activity,
                                userId,
                                controller,
                                resourceID
                            ).invoke()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the lookup or from navigating is logged and dropped, leaving the
            // current screen as it was.
            Log.e("TelematicsActivity", "Unable to navigate $e")
        }
    }

    private fun dismissTutorial(activity: TelematicsActivity) {
        activity.getMenuStateViewModel().setTutorialActive(false)
    }
}

/**
 * The main screen's bottom menu: shown on the top-level screens only, it switches between the tabs
 * of [controller].
 */
@Composable
internal fun TelematicsBottomMenu(
    controller: NavController,
    activity: TelematicsActivity,
    composeView: ComposeView,
    slidingUpPanelLayout: View,
    collSegment: View
) {
    // Keeps one content instance per controller and invokes it on every recomposition.
    remember(controller) {
        TelematicsBottomMenuContent(controller, activity, composeView, slidingUpPanelLayout, collSegment)
    }()
}
