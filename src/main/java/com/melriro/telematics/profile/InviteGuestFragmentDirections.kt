/*
 * Exposes the global navigation actions available from the invite-guest screen. Each function
 * forwards to the matching builder in ProfileNavDirections, so callers get a NavDirections without
 * referring to that graph-level class.
 */
package com.melriro.telematics.profile

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections

import com.melriro.telematics.ProfileNavDirections

/**
 * The private constructor blocks instantiation, so these actions are reached only through the
 * companion object.
 */
class InviteGuestFragmentDirections private constructor() {
    companion object {
        /**
         * CheckResult lets lint flag a call whose returned direction is dropped instead of being
         * passed to navigate.
         */
        @CheckResult
        fun actionGlobalInviteGuestFragment(): NavDirections =
            ProfileNavDirections.actionGlobalInviteGuestFragment()

        @CheckResult
        fun actionGlobalVehicleProfileFragment(): NavDirections =
            ProfileNavDirections.actionGlobalVehicleProfileFragment()

        @CheckResult
        fun actionGlobalDriverProfileFragment(): NavDirections =
            ProfileNavDirections.actionGlobalDriverProfileFragment()

        @CheckResult
        fun actionGlobalGuestDriverProfileFragment(): NavDirections =
            ProfileNavDirections.actionGlobalGuestDriverProfileFragment()
    }
}
