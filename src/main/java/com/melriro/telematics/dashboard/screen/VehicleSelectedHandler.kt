package com.melriro.telematics.dashboard.screen

/**
 * Handles OnVehicleSelected event - user selected a different vehicle.
 */
internal suspend fun AllianzDashboardViewModel.handleVehicleSelected(event: DashboardView.Event) {
    // Bonus and invites load before the dashboard data here, unlike the other handlers.
    waitForUserId()?.let { userId ->
        loadStartBonus(userId)
        loadInvites(userId)
    }

    // Use the fragmentCallbackRef from the event instead of stored callback
    val onVehicleSelected = event as DashboardView.Event.OnVehicleSelected
    // Load all dashboard data
    loadDashboardData(onVehicleSelected.fragmentCallbackRef, checkVehicleChanges = false)
}
