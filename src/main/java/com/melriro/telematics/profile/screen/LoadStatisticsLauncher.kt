/*
 * Runs a LoadStatisticsWorker for the given event on the Default dispatcher and suspends the
 * caller until it completes.
 */
package com.melriro.telematics.profile.screen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadStatisticsLauncher(
    private val model: DriverProfileViewModel,
    private val event: DriverProfileView.Event,
) {

    suspend fun execute() {
        withContext(Dispatchers.Default) {
            LoadStatisticsWorker(model, event).execute()
        }
    }

}
