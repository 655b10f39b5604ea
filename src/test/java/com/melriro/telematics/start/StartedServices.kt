/*
 * The system's part for the services that the app starts (test code, not part of the app). Robolectric only
 * notes startService / startForegroundService / stopService; here, as on a device, a service of the app's own
 * is created (onCreate) at its first start, each start reaches onStartCommand with its intent and a new start
 * id, on the main thread, and stopService, stopSelf() or stopSelf(id of the last start) destroys it
 * (onDestroy, after what the main thread had queued). An IntentService does its work on its own thread, as
 * its code does.
 */
package com.melriro.telematics.start

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

class StartedServices {

    private class Running(val controller: ServiceController<Service>) {
        var lastStartId = 0
        val service: Service get() = controller.get()
    }

    /** The running services by class name. */
    private val running = HashMap<String, Running>()
    private val main = Handler(Looper.getMainLooper())

    /** Hands the starts and stops asked for since the last call to the services; true when there was one. */
    fun settle(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var changed = false
        while (true) {
            val intent = app.nextStartedService ?: break
            changed = start(intent) || changed
        }
        while (true) {
            val intent = app.nextStoppedService ?: break
            serviceName(intent)?.let { running.remove(it) }?.let { destroy(it) }
            changed = true
        }
        for ((name, service) in running.entries.toList()) {
            val shadow = shadowOf(service.service)
            val ids = listOf(shadow.stopSelfId, shadow.stopSelfResultId)
            if (shadow.isStoppedBySelf && (ids.all { it == 0 } || service.lastStartId in ids)) {
                running.remove(name)
                destroy(service)
                changed = true
            }
        }
        return changed
    }

    private fun serviceName(intent: Intent): String? {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo ?: return null
        return info.name.takeIf { info.packageName == app.packageName }
    }

    private fun start(intent: Intent): Boolean {
        val name = serviceName(intent) ?: return false
        val service = running.getOrPut(name) {
            @Suppress("UNCHECKED_CAST")
            Running(Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create())
        }
        service.lastStartId++
        service.service.onStartCommand(intent, 0, service.lastStartId)
        return true
    }

    private fun destroy(service: Running) {
        main.post { service.controller.destroy() }
    }
}
