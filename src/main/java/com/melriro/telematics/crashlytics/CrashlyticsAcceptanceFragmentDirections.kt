/*
 * Gives the consent screen its navigation actions, each returning whatever NavDirections the
 * matching global action in BottomNavDirections builds.
 */
package com.melriro.telematics.crashlytics

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class CrashlyticsAcceptanceFragmentDirections private constructor() {
  companion object {
    /**
     * CheckResult warns when the result is dropped, since building a NavDirections does not
     * navigate by itself.
     */
    @CheckResult
    fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()

    @CheckResult
    fun actionGlobalAfnolSetup(): NavDirections = BottomNavDirections.actionGlobalAfnolSetup()

    @CheckResult
    fun actionGlobalDashboard(): NavDirections = BottomNavDirections.actionGlobalDashboard()

    @CheckResult
    fun actionGlobalMessagingCenter(): NavDirections =
        BottomNavDirections.actionGlobalMessagingCenter()
  }
}
