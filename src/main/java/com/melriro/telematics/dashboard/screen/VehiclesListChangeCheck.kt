package com.melriro.telematics.dashboard.screen

/**
 * Checks whether the vehicle list has changed; the result is ignored.
 */
suspend fun AllianzDashboardViewModel.checkVehiclesListChanged(userId: String) {
    // Only the repository's side effects matter here.
    messagesRepository.checkVehiclesListChanged(userId)
}
