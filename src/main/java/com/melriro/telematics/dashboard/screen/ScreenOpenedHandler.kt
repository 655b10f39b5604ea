package com.melriro.telematics.dashboard.screen

/**
 * Handles ScreenOpened event - fragment opened, loads all dashboard data.
 */
internal suspend fun AllianzDashboardViewModel.handleScreenOpened(event: DashboardView.Event) {
    setState { copy(isConnectedToNetwork = networkMonitor.isNetworkAvailable()) }

    val screenOpened = event as DashboardView.Event.ScreenOpened
    // Load all dashboard data
    loadDashboardData(screenOpened.fragmentCallbackRef, checkVehicleChanges = true)

    // With no id, bonus, invites and trip preloading are all skipped.
    val vehicleId = waitForUserId() ?: return

    loadStartBonus(vehicleId)
    loadInvites(vehicleId)

    preloadTripsAndPopulateMc(vehicleId)
}
