/*
 * Fetches wedges from the repository and merges them with the local copy on success, logging the
 * outcome either way.
 */
package com.melriro.telematics.dashboard.screen

import android.content.Context
import com.norsatia.mobile.devices.ImsDeviceTools
import com.norsatia.mobile.log.Log

internal suspend fun AllianzDashboardViewModel.WedgesUpdateWork(context: Context) {
        // Failures are only logged, so the caller gets no error signal.
        wedgesRepository.getWedges(false, true).onSuccess { wedges ->
            Log.d("AllianzDashboardViewModel", "Wedges updated")
            ImsDeviceTools.mergeServerAndLocalWedges(context, wedges, wedgesRepository)
        }.onFailure {
            Log.e("AllianzDashboardViewModel", "Unable to update wedges $it")
        }
    }
