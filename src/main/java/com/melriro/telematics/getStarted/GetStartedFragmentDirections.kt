/*
 * Exposes the bottom navigation graph's global actions to the get-started screen, with each method
 * returning the matching BottomNavDirections action unchanged.
 */
package com.melriro.telematics.getStarted

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

class GetStartedFragmentDirections private constructor() {
  companion object {
    @CheckResult
    fun actionGlobalAfnolSetup(): NavDirections = BottomNavDirections.actionGlobalAfnolSetup()

    @CheckResult
    fun actionGlobalDashboard(): NavDirections = BottomNavDirections.actionGlobalDashboard()

    @CheckResult
    fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()

    @CheckResult
    fun actionGlobalMessagingCenter(): NavDirections = BottomNavDirections.actionGlobalMessagingCenter()
  }
}
