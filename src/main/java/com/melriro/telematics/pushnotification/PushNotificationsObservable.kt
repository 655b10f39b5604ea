/*
 * Relays push-notification keys to in-process observers as typed events, through one lazily
 * created shared instance. emitNotification launches a coroutine on the IO dispatcher that maps
 * the key to a NotificationEvent and emits it on a SharedFlow, which observers collect through
 * notificationFlow.
 */
package com.melriro.telematics.pushnotification

import com.melriro.utility.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PushNotificationsObservable {

    sealed class NotificationEvent {
        data object GuestRemoved : NotificationEvent()
    }

    /**
     * Default settings give no replay and no buffer, so an event emitted while nobody collects is
     * dropped.
     */
    private val mutableNotificationFlow = MutableSharedFlow<NotificationEvent>()

    val notificationFlow: SharedFlow<NotificationEvent> = mutableNotificationFlow.asSharedFlow()

    companion object {

        private val instanceLazy: Lazy<PushNotificationsObservable> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushNotificationsObservable()
        }

        @JvmStatic
        val instance: PushNotificationsObservable
            get() = instanceLazy.value
    }

    fun emitNotification(key: String?) {
        Log.d("PushNotificationsObservable", "emitNotification $key")
        CoroutineScope(Dispatchers.IO).launch {
            // Only a case-insensitive match on guest_removed emits; any other key, null included,
            // emits nothing.
            when {
                key.equals("guest_removed", ignoreCase = true) -> mutableNotificationFlow.emit(NotificationEvent.GuestRemoved)
            }
        }
    }

}
