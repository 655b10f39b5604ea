package com.melriro.telematics.utils

import android.app.Activity
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.melriro.telematics.R
import com.melriro.telematics.mainscreen.TelematicsActivity

/**
 * Call this fun when you need to switch fragments(e.g via Bottom navigation bar) or redirect
 * back to perform mandatory steps
 */
fun Activity.goToTopScreenById(fragmentId: Int) {
    // No-op for any other Activity type.
    if (this is TelematicsActivity) {
        this.goToTopScreenById(fragmentId)
    }
}

/**
 * Call this fun when you need to switch fragments(e.g via Bottom navigation bar) or redirect
 * back to perform mandatory steps
 */
fun Fragment.returnToTopScreenById(fragmentId: Int) {
    val options = NavOptions.Builder() // Pop up to the main  destination
        .setPopUpTo(R.id.bottom_nav, true) // Use the same logic for all destinations.
        .build()
    findNavController().navigate(fragmentId, null, options)
}

/**
 * Call this extension method from Fragment to show child fragments, pass [backStack] param to
 * control whether it should be added to the backStack of fragment manager.
 */
fun Fragment.showFragment(
    fragment: Fragment, backStack: Boolean = true, @IdRes container: Int = R.id.fragment_container
) {
    // Nothing happens if the fragment is not attached to an activity. The transaction uses the
    // activity's fragment manager.
    activity?.supportFragmentManager?.beginTransaction()?.run {
        // Lets the fragment manager optimize redundant operations within this transaction.
        setReorderingAllowed(true)
        replace(container, fragment)
        if (backStack) this.addToBackStack(null)
        commit()
    }
}

/**
 * Call this fun when you need to determine whether the given fragment id represents
 * one of the top screens (e.g. the dashboard, the logbook, ...) or not
 */
fun isTopScreen(
    @IdRes screenId: Int?
): Boolean {
    // A null id is never a top screen.
    return screenId == R.id.allianzDashboardFragment || screenId == R.id.logbookFragment || screenId == R.id.driverProfileFragment ||
            screenId == R.id.menuFragment ||
            screenId == R.id.labFragment
}

/**
 * Call it when you need to return(pick) a fragment instance associated with [destinationId]
 * (like a well-organized job, it is better to pick instance of existing talent instead of creating a new one :) )
 * flow:
 * 1. from your current fragment, you call [returnOrGoTo] with
 * a [destinationId] representing a fragment reachable from your current fragment (without passing through other fragments)
 * 2. if there is an entry for the given [destinationId] existing in [NavController.getBackStack]
 * it is safe to call [NavController.popBackStack]. This will bring us the top-most [NavBackStackEntry].
 * 3. Use current fragment's [NavController] to call [NavController.navigate] to put a new fragment on top of the stack(backstack)
 */
fun Fragment.returnOrGoTo(destinationId: Int) {
    // getBackStackEntry throws when the destination is not on the back stack. Any exception here,
    // including from popBackStack, falls through to navigate.
    val controller = this.findNavController()
    try {
        // works only if there is a backstack entry for the given destinationId
        controller.getBackStackEntry(destinationId)
        /**
         * use existing entry
         * You can optionally pass String route, which will be converted to the matching destinationId if found
         * [inclusive] - Boolean flag indicating whether the destination provided should also be popped
         */
        controller.popBackStack(
            destinationId, inclusive = false
        )
    } catch (ex: Exception) {
        // Not on the back stack, so a new instance is pushed.
        controller.navigate(destinationId)
    }
}
