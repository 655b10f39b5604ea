/*
 * Refreshes the profile and then the vehicles while the state's isRefreshing flag is set, and
 * clears it only after both loads return.
 */
package com.melriro.telematics.profile.screen

internal class LoadingStateWorker(private val model: DriverProfileViewModel) {

    suspend fun execute() {
        model.setState { withLoadingFlag() }
        model.updateUserProfile()
        model.loadVehicles()
        model.setState { withLoadingCleared() }
    }

    private fun DriverProfileView.State.withLoadingFlag() = copy(isRefreshing = true)

    private fun DriverProfileView.State.withLoadingCleared() = copy(isRefreshing = false)

}
