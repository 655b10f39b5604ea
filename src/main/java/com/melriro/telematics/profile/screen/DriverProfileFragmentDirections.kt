/*
 * Builds the NavDirections for navigation actions that start from the driver profile screen. Four
 * factories reuse the global actions from ProfileNavDirections. The edit-profile action is built
 * here from a local action id.
 */
package com.melriro.telematics.profile.screen

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melriro.telematics.ProfileNavDirections
import com.melriro.telematics.R

/**
 * The private constructor prevents instances, so callers reach these factories only through the
 * companion.
 */
class DriverProfileFragmentDirections private constructor() {
  companion object {
    @CheckResult
    fun actionGlobalDriverProfileFragment(): NavDirections =
      ProfileNavDirections.actionGlobalDriverProfileFragment()

    @CheckResult
    fun actionGlobalGuestDriverProfileFragment(): NavDirections =
      ProfileNavDirections.actionGlobalGuestDriverProfileFragment()

    @CheckResult
    fun actionGlobalInviteGuestFragment(): NavDirections =
      ProfileNavDirections.actionGlobalInviteGuestFragment()

    /**
     * ActionOnlyNavDirections carries only the action id and passes no arguments to the edit
     * destination.
     */
    @CheckResult
    fun actionEditProfileFragment(): NavDirections =
      ActionOnlyNavDirections(R.id.action_editProfileFragment)

    @CheckResult
    fun actionGlobalVehicleProfileFragment(): NavDirections =
      ProfileNavDirections.actionGlobalVehicleProfileFragment()
  }
}
