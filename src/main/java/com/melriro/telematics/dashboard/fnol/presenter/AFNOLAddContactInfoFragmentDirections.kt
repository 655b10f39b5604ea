/*
 * Gives the contact-info screen its navigation actions, each delegating to the global action of
 * the same name in `BottomNavDirections`. The private constructor leaves only the companion
 * functions usable. `@CheckResult` flags calls whose returned `NavDirections` is ignored.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

class AFNOLAddContactInfoFragmentDirections private constructor() {
  companion object {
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
