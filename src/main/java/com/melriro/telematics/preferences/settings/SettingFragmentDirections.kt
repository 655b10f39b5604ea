/*
 * Builds navigation actions from the settings screen: each companion function wraps one action id
 * in an ActionOnlyNavDirections that carries no arguments, for the caller to hand to navigation.
 */
package com.melriro.telematics.preferences.settings

import androidx.annotation.CheckResult
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melriro.telematics.R

@StabilityInferred(parameters = 1)
class SettingFragmentDirections private constructor() {
    companion object {
        @CheckResult
        fun actionMockYearlyMonthlyPreferencesFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_mockYearlyMonthlyPreferencesFragment)

        @CheckResult
        fun actionAppUsageFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_appUsageFragment)

        @CheckResult
        fun actionMockTripsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_mockTripsFragment)

        @CheckResult
        fun actionMockCrashPreferencesFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_mockCrashPreferencesFragment)

        @CheckResult
        fun actionCrashlyticsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_crashlyticsFragment)
    }
}
