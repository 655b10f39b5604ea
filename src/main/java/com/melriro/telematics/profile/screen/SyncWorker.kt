/*
 * Syncs by having the view model update the user profile and does nothing else.
 */
package com.melriro.telematics.profile.screen

internal class SyncWorker(
    private val model: DriverProfileViewModel,
) {

    suspend fun execute() {
        model.updateUserProfile()
    }

}
