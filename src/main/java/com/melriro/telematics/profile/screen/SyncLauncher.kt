/*
 * Runs a SyncWorker on the Default dispatcher and suspends the caller until that profile update
 * finishes.
 */
package com.melriro.telematics.profile.screen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncLauncher(
    private val model: DriverProfileViewModel,
) {

    suspend fun execute() {
        withContext(Dispatchers.Default) {
            SyncWorker(model).execute()
        }
    }

}
