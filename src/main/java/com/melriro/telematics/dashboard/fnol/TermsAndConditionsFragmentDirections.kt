/*
 * Exposes the same four global navigation actions for the terms screen, each delegating to
 * BottomNavDirections. The constructor is private, so only the companion functions are used.
 */
package com.melriro.telematics.dashboard.fnol

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

class TermsAndConditionsFragmentDirections private constructor() {
  companion object {
    /**
     * CheckResult warns when the returned NavDirections is discarded instead of being used for
     * navigation.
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
