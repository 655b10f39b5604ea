/*
 * Reloads user-specific data when a user id exists, then dashboard data, then medals when enabled,
 * and finally clears the refreshing flag.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment
import com.melriro.telematics.AppConfig
import java.lang.ref.WeakReference

internal suspend fun AllianzDashboardViewModel.DashboardRefreshWork(weakThis: WeakReference<Fragment>) {
        val userId = waitForUserId()
        // Without a user id these loads are skipped, but the dashboard reload still runs.
        if (userId != null) {
            loadInvites(userId)
            loadStartBonus(userId)
            preloadTripsAndPopulateMc(userId)
        }
        loadDashboardData(weakThis, forceReload = true)
        if (AppConfig.getInstance(context).isWedgesApiEnabled()) {
            refreshMedalsOnLaunch(context)
        }
        setState {
            copy(
              isRefreshing = false
            )
        }
    }
