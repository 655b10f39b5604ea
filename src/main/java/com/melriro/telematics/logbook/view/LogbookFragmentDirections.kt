/*
 * Exposes the global navigation actions reachable from the logbook screen, each forwarding to
 * BottomNavDirections with no arguments. The private constructor leaves the companion functions as
 * the only entry points. @CheckResult flags a call whose returned NavDirections is ignored rather
 * than used, normally by passing it to a navigate call.
 */
package com.melriro.telematics.logbook.view

import androidx.annotation.CheckResult
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

@StabilityInferred(parameters = 1)
class LogbookFragmentDirections private constructor() {
    companion object {
        @CheckResult
        public fun actionGlobalMessagingCenter(): NavDirections =
                BottomNavDirections.actionGlobalMessagingCenter()

        @CheckResult
        public fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
                BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()

        @CheckResult
        public fun actionGlobalAfnolSetup(): NavDirections =
                BottomNavDirections.actionGlobalAfnolSetup()

        @CheckResult
        public fun actionGlobalDashboard(): NavDirections =
                BottomNavDirections.actionGlobalDashboard()
    }
}
