/*
 * Supplies navigation directions for the vehicle profile screen. The global actions are delegated
 * to ProfileNavDirections, while the guest driver profile and edit vehicle actions are built
 * locally as ActionOnlyNavDirections, which carry only an action id and no arguments.
 */
package com.melriro.telematics.profile.vehicle

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melriro.telematics.ProfileNavDirections
import com.melriro.telematics.R

/**
 * Only the companion's members are usable, because the private constructor prevents instances of
 * the class itself.
 */
class VehicleProfileFragmentDirections private constructor() {
  companion object {
    @CheckResult
    fun actionGlobalInviteGuestFragment(): NavDirections =
        ProfileNavDirections.actionGlobalInviteGuestFragment()

    @CheckResult
    fun actionGlobalDriverProfileFragment(): NavDirections =
        ProfileNavDirections.actionGlobalDriverProfileFragment()

    @CheckResult
    fun actionGlobalGuestDriverProfileFragment(): NavDirections =
        ProfileNavDirections.actionGlobalGuestDriverProfileFragment()

    @CheckResult
    fun actionGuestDriverProfile(): NavDirections =
        ActionOnlyNavDirections(R.id.action_guestDriverProfile)

    @CheckResult
    fun actionEditVehicleFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_editVehicleFragment)

    @CheckResult
    fun actionGlobalVehicleProfileFragment(): NavDirections =
        ProfileNavDirections.actionGlobalVehicleProfileFragment()
  }
}
