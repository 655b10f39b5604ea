/*
 * Provides argument-free NavDirections for global navigation actions, so they can be passed to a
 * NavController.
 */
package com.melriro.telematics

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor blocks instances, so the companion functions are the only entry point.
 */
public class BottomNavDirections private constructor() {
  public companion object {
    @CheckResult
    public fun actionGlobalDashboard(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_dashboard)

    @CheckResult
    public fun actionGlobalMessagingCenter(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_messagingCenter)

    @CheckResult
    public fun actionGlobalAfnolSetup(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_afnol_setup)

    @CheckResult
    public fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_aFNOLAcceptanceFragment)
  }
}
