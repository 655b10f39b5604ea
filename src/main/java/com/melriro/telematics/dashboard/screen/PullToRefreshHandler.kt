/*
 * Refreshes the dashboard on a swipe-down: flags loading and refreshing, reloads data while
 * checking vehicle changes, then loads start bonus and invites once a user id is found.
 */
package com.melriro.telematics.dashboard.screen

/**
 * Handles PullToRefresh event - swipe down gesture to refresh data.
 */
internal suspend fun AllianzDashboardViewModel.handlePullToRefresh(event: DashboardView.Event) {
    setState { copy(screenState = DashboardView.ScreenState.Loading, updatingYearly = true, updatingMonthly = true, isRefreshing = true) }

    val pullToRefresh = event as DashboardView.Event.PullToRefresh
    // Load all dashboard data
    loadDashboardData(pullToRefresh.fragmentCallbackRef, checkVehicleChanges = true)

    val vehicleId = waitForUserId()
    if (vehicleId != null) {
        loadStartBonus(vehicleId)
        loadInvites(vehicleId)
    }

    // Runs whether or not a user id was found, so refreshing is cleared.
    setState { copy(isRefreshing = false) }
}
