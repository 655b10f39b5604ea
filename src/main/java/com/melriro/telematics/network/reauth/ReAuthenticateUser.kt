/*
 * Starts a ticket login from a fragment and hands any resulting error code back to the caller.
 */
package com.melriro.telematics.network.reauth

import androidx.fragment.app.Fragment
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.utils.NetworkException

fun Fragment.reAuthenticateUserWithTask(taskWithErrorCode: (NetworkException.ErrorCode) -> Unit) {
    // Both the task constructor and the callback need a live context, so nothing is built for a
    // detached fragment.
    if (this.context != null && !this.isDetached) {
        val loginWithTicketTask = LoginWithTicketTask(context) { task: LoginWithTicketTask, errorCode: NetworkException.ErrorCode ->
            if (context != null && !isDetached)
                taskWithErrorCode(errorCode)
        }
        // The login is skipped while isAuthCallMade reports true, which keeps it from running
        // twice at once.
        if (!TelematicsRequestsManager.isAuthCallMade()) {
            loginWithTicketTask.execute()
        }
    }
}
