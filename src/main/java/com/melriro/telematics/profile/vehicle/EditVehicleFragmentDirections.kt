/*
 * Gives the edit vehicle screen its navigation actions by forwarding each call to the matching
 * global action in ProfileNavDirections. The private constructor blocks instances, so callers use
 * the companion functions. @CheckResult flags any call whose returned NavDirections is dropped
 * instead of being passed to navigate.
 */
package com.melriro.telematics.profile.vehicle

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.ProfileNavDirections

class EditVehicleFragmentDirections private constructor() {
    companion object {
        @CheckResult
        fun actionGlobalGuestDriverProfileFragment(): NavDirections {
            return ProfileNavDirections.actionGlobalGuestDriverProfileFragment()
        }

        @CheckResult
        fun actionGlobalVehicleProfileFragment(): NavDirections {
            return ProfileNavDirections.actionGlobalVehicleProfileFragment()
        }

        @CheckResult
        fun actionGlobalDriverProfileFragment(): NavDirections {
            return ProfileNavDirections.actionGlobalDriverProfileFragment()
        }

        @CheckResult
        fun actionGlobalInviteGuestFragment(): NavDirections {
            return ProfileNavDirections.actionGlobalInviteGuestFragment()
        }
    }
}
