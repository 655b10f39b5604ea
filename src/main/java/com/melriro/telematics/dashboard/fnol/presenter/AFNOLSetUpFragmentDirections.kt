/*
 * Forwards each action to the same-named global action in BottomNavDirections, so this fragment
 * can reach the acceptance, setup, dashboard and messaging center destinations. The private
 * constructor leaves the companion functions as the only entry points.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

class AFNOLSetUpFragmentDirections private constructor() {
  companion object {
    /**
     * Each function only builds a NavDirections object, and the result still has to be passed to a
     * navigate call.
     */
    @CheckResult
    public fun actionGlobalAFNOLAcceptanceFragment(): NavDirections {
      return BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()
    }

    @CheckResult
    public fun actionGlobalAfnolSetup(): NavDirections {
      return BottomNavDirections.actionGlobalAfnolSetup()
    }

    @CheckResult
    public fun actionGlobalDashboard(): NavDirections {
      return BottomNavDirections.actionGlobalDashboard()
    }

    @CheckResult
    public fun actionGlobalMessagingCenter(): NavDirections {
      return BottomNavDirections.actionGlobalMessagingCenter()
    }
  }
}
