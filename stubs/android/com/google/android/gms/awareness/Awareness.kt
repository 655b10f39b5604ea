// Stand-in for Google Awareness fences (play-services-awareness, not served here; a Play service
// this machine lacks). Fence registrations are kept per process. Nothing senses the user's
// activity here, so a new fence is reported back at once through its PendingIntent with state
// UNKNOWN; reportFenceState hands a state that some other source worked out (or a test) to the
// fence's PendingIntent the same way.
package com.google.android.gms.awareness

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.awareness.fence.AwarenessFence
import com.google.android.gms.awareness.fence.FenceState
import com.google.android.gms.awareness.fence.FenceUpdateRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Awareness {

    internal class Registration(val fence: AwarenessFence, val pendingIntent: PendingIntent, var state: Int)

    internal val registrations = LinkedHashMap<String, Registration>()

    @JvmStatic
    fun getFenceClient(context: Context): FenceClient = FenceClient(context.applicationContext ?: context)

    /** Sends the new state of a registered fence to its PendingIntent; false when no such fence. */
    @JvmStatic
    fun reportFenceState(context: Context, fenceKey: String, state: Int): Boolean {
        val registration = synchronized(registrations) { registrations[fenceKey] } ?: return false
        val previous = registration.state
        registration.state = state
        send(context, fenceKey, registration, previous)
        return true
    }

    internal fun send(context: Context, fenceKey: String, registration: Registration, previousState: Int) {
        val fillIn = Intent()
            .putExtra(FenceState.EXTRA_FENCE_KEY, fenceKey)
            .putExtra(FenceState.EXTRA_CURRENT_STATE, registration.state)
            .putExtra(FenceState.EXTRA_PREVIOUS_STATE, previousState)
        try {
            registration.pendingIntent.send(context, 0, fillIn)
        } catch (e: PendingIntent.CanceledException) {
            Log.e("Awareness", "Fence $fenceKey: PendingIntent cancelled")
        }
    }
}

class FenceClient internal constructor(private val context: Context) {

    /** Applies the removals and additions of the request; an added fence is reported at once. */
    fun updateFences(request: FenceUpdateRequest): Task<Void> {
        val added = mutableListOf<Pair<String, Awareness.Registration>>()
        synchronized(Awareness.registrations) {
            request.removals.forEach { Awareness.registrations.remove(it) }
            for ((key, addition) in request.additions) {
                val registration = Awareness.Registration(addition.first, addition.second, FenceState.UNKNOWN)
                Awareness.registrations[key] = registration
                added.add(key to registration)
            }
        }
        added.forEach { (key, registration) -> Awareness.send(context, key, registration, FenceState.UNKNOWN) }
        return Tasks.forResult(null)
    }
}
