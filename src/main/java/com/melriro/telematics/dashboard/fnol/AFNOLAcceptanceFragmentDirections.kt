/*
 * Exposes four global navigation actions for the acceptance screen, each delegating to the
 * matching BottomNavDirections action. The constructor is private, so callers use only the
 * companion functions.
 */
package com.melriro.telematics.dashboard.fnol

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

class AFNOLAcceptanceFragmentDirections private constructor() {
  companion object {
    /**
     * CheckResult flags a call whose returned NavDirections is discarded instead of passed to
     * navigate.
     */
    @CheckResult
    fun actionGlobalMessagingCenter(): NavDirections = BottomNavDirections.actionGlobalMessagingCenter()

    @CheckResult
    fun actionGlobalDashboard(): NavDirections = BottomNavDirections.actionGlobalDashboard()

    @CheckResult
    fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()

    @CheckResult
    fun actionGlobalAfnolSetup(): NavDirections = BottomNavDirections.actionGlobalAfnolSetup()
  }
}
