/*
 * Supplies navigation actions for the DDR acceptance screen, with each function forwarding to the
 * matching global action in BottomNavDirections, so this screen reaches the shared destinations
 * without defining its own.
 */
package com.melriro.telematics.ddr

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections

import com.melriro.telematics.BottomNavDirections

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
public class DdrAcceptanceFragmentDirections private constructor() {
  public companion object {
    @CheckResult
    public fun actionGlobalAfnolSetup(): NavDirections =
        BottomNavDirections.actionGlobalAfnolSetup()

    @CheckResult
    public fun actionGlobalAFNOLAcceptanceFragment(): NavDirections =
        BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()

    @CheckResult
    public fun actionGlobalDashboard(): NavDirections = BottomNavDirections.actionGlobalDashboard()

    @CheckResult
    public fun actionGlobalMessagingCenter(): NavDirections =
        BottomNavDirections.actionGlobalMessagingCenter()
  }
}
