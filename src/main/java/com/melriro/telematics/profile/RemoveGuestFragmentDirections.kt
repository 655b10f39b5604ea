/*
 * Gives RemoveGuestFragment four global profile navigation actions, each delegating to
 * ProfileNavDirections. The private constructor leaves the companion functions as the only entry
 * point.
 */
package com.melriro.telematics.profile

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.ProfileNavDirections

class RemoveGuestFragmentDirections private constructor() {
  companion object {
    /**
     * Building NavDirections does not navigate by itself, so ignoring the returned value is
     * flagged.
     */
    @CheckResult
    fun actionGlobalDriverProfileFragment(): NavDirections =
            ProfileNavDirections.actionGlobalDriverProfileFragment()

    @CheckResult
    fun actionGlobalGuestDriverProfileFragment(): NavDirections =
            ProfileNavDirections.actionGlobalGuestDriverProfileFragment()

    @CheckResult
    fun actionGlobalInviteGuestFragment(): NavDirections =
            ProfileNavDirections.actionGlobalInviteGuestFragment()

    @CheckResult
    fun actionGlobalVehicleProfileFragment(): NavDirections =
            ProfileNavDirections.actionGlobalVehicleProfileFragment()
  }
}
