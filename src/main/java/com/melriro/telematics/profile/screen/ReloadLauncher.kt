/*
 * Runs a ReloadWorker on the Default dispatcher and suspends the caller until the profile update
 * finishes.
 */
package com.melriro.telematics.profile.screen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReloadLauncher(
    private val model: DriverProfileViewModel,
) {

    suspend fun execute() {
        withContext(Dispatchers.Default) {
            ReloadWorker(model).execute()
        }
    }

}
