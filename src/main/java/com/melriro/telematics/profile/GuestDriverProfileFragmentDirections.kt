/*
 * Gathers the navigation actions available from the guest driver profile screen. Four global
 * profile actions are delegated to ProfileNavDirections. Two local actions are wrapped as
 * argument-free ActionOnlyNavDirections over their action IDs.
 */
package com.melriro.telematics.profile

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melriro.telematics.ProfileNavDirections
import com.melriro.telematics.R

class GuestDriverProfileFragmentDirections private constructor() {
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

    @CheckResult
    fun actionGlobalVehicleProfileFragment(): NavDirections =
        ProfileNavDirections.actionGlobalVehicleProfileFragment()

    /**
     * These directions carry no arguments. GuestDriverProfileFragment navigates with the same
     * action IDs directly and supplies its own parcelable Bundle.
     */
    @CheckResult
    fun actionRemoveGuestFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_removeGuestFragment)

    @CheckResult
    fun actionVehicleProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_vehicleProfileFragment)
  }
}
