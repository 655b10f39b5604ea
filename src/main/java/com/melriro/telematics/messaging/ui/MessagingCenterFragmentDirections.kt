/*
 * Navigation directions for the messaging center, each delegating to the matching global action in
 * BottomNavDirections. The private constructor means callers only use the companion functions.
 */
package com.melriro.telematics.messaging.ui

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

class MessagingCenterFragmentDirections private constructor() {
  companion object {
    @CheckResult
    fun actionGlobalAfnolSetup(): NavDirections =
        BottomNavDirections.actionGlobalAfnolSetup()

    @CheckResult
    fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()

    @CheckResult
    fun actionGlobalDashboard(): NavDirections = BottomNavDirections.actionGlobalDashboard()

    @CheckResult
    fun actionGlobalMessagingCenter(): NavDirections =
        BottomNavDirections.actionGlobalMessagingCenter()
  }
}
