/*
 * Passes the invite id from a CancelInvite event to the view model, which cancels that invite.
 */
package com.melriro.telematics.profile.screen

internal class CancelInviteWorker(
    private val model: DriverProfileViewModel,
    private val event: DriverProfileView.Event,
) {

    suspend fun execute() {
        val inviteId = (event as DriverProfileView.Event.CancelInvite).inviteId
        model.cancelInvite(inviteId)
    }

}
