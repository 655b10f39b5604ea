/*
 * Reloads invites and start bonus when a user id exists, then dashboard data, then clears the
 * refreshing flag.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

internal suspend fun AllianzDashboardViewModel.DashboardResetWork(weakThis: WeakReference<Fragment>) {
        val userId = waitForUserId()
        if (userId != null) {
            loadInvites(userId)
            loadStartBonus(userId)
        }
        loadDashboardData(weakThis, forceReload = true)
        // Reached whether or not a user id was found.
        setState {
            copy(
              isRefreshing = false
            )
        }
    }
