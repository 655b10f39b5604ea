/*
 * Forwards each dashboard navigation action to the matching global action in BottomNavDirections;
 * the private constructor leaves the companion as the only way in.
 */
package com.melriro.telematics.dashboard.screen

import androidx.annotation.CheckResult
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

@StabilityInferred(parameters = 1)
public class AllianzDashboardFragmentDirections private constructor() {
  public companion object {
    /**
     * CheckResult makes lint flag a call whose returned directions are never passed on to
     * navigate.
     */
    @CheckResult
    public fun actionGlobalAfnolSetup(): NavDirections = BottomNavDirections.actionGlobalAfnolSetup()

    @CheckResult
    public fun actionGlobalDashboard(): NavDirections = BottomNavDirections.actionGlobalDashboard()

    @CheckResult
    public fun actionGlobalMessagingCenter(): NavDirections =
        BottomNavDirections.actionGlobalMessagingCenter()

    @CheckResult
    public fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()
  }
}
