/*
 * Loads dashboard data first, then the start bonus, invites and trips that depend on the user, one
 * after another.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

internal suspend fun AllianzDashboardViewModel.DashboardLoadWork(weakThis: WeakReference<Fragment>) {
    loadDashboardData(weakThis, forceReload = true)
    // A null user id ends the load after the dashboard data.
    val userId = waitForUserId() ?: return
    loadStartBonus(userId)
    loadInvites(userId)
    preloadTripsAndPopulateMc(userId)
}
