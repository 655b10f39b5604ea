/*
 * Exposes the global profile navigation actions under this screen's own directions type. Each
 * factory delegates to ProfileNavDirections and returns its NavDirections unchanged. The private
 * constructor leaves the companion object as the only entry point.
 */
package com.melriro.telematics.profile

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.melriro.telematics.ProfileNavDirections

class EditProfileFragmentDirections private constructor() {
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
  }
}
