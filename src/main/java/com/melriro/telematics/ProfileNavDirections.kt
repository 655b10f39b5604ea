/*
 * Builds argument-free navigation directions for the global profile actions. Each factory wraps
 * one action id in ActionOnlyNavDirections for a NavController to navigate with.
 */
package com.melriro.telematics

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class ProfileNavDirections private constructor() {
    companion object {
        @CheckResult public fun actionGlobalDriverProfileFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_driverProfileFragment)

        @CheckResult public fun actionGlobalGuestDriverProfileFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_guestDriverProfileFragment)

        @CheckResult public fun actionGlobalInviteGuestFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_inviteGuestFragment)

        @CheckResult public fun actionGlobalVehicleProfileFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_vehicleProfileFragment)
    }
}
