/*
 * Navigation actions for the analytics consent screen. Each one forwards to the matching global
 * action in BottomNavDirections.
 */
package com.melriro.telematics.analytics

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

/**
 * The private constructor means only the companion functions are used.
 */
class AnalyticsAcceptanceFragmentDirections private constructor() {
  companion object {
    /**
     * CheckResult flags callers that ignore the result, which must be passed to navigate.
     */
    @CheckResult
    public fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()

    @CheckResult
    public fun actionGlobalAfnolSetup(): NavDirections = BottomNavDirections.actionGlobalAfnolSetup()

    @CheckResult
    public fun actionGlobalDashboard(): NavDirections = BottomNavDirections.actionGlobalDashboard()

    @CheckResult
    public fun actionGlobalMessagingCenter(): NavDirections =
        BottomNavDirections.actionGlobalMessagingCenter()
  }
}
