/*
 * Exposes the global navigation actions that are reachable from the get-started details screen.
 * Each function delegates to BottomNavDirections, so this screen uses the same NavDirections the
 * shared graph defines.
 */
package com.melriro.telematics.getStarted

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.BottomNavDirections

class GetStartedDetailsFragmentDirections private constructor() {
    companion object {
        @CheckResult
        fun actionGlobalAFNOLAcceptanceFragment(): NavDirections {
            return BottomNavDirections.actionGlobalAFNOLAcceptanceFragment()
        }

        @CheckResult
        fun actionGlobalAfnolSetup(): NavDirections {
            return BottomNavDirections.actionGlobalAfnolSetup()
        }

        @CheckResult
        fun actionGlobalDashboard(): NavDirections {
            return BottomNavDirections.actionGlobalDashboard()
        }

        @CheckResult
        fun actionGlobalMessagingCenter(): NavDirections {
            return BottomNavDirections.actionGlobalMessagingCenter()
        }
    }
}
