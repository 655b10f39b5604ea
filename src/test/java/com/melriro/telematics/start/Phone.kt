/*
 * What the phone does by itself (test code, not part of the app), for the steps `boot` and `network`: it restarts
 * (the app's process, alarms and notifications end; the system starts the app's process for BOOT_COMPLETED), and
 * it loses its network and finds it again (ConnectivityManager's state, the network callbacks, CONNECTIVITY_ACTION
 * to the receivers registered at run time, and connections that fail while there is none).
 */
package com.melriro.telematics.start

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

object Phone {
    @Volatile
    private var online = true

    /**
     * The process's HTTP connections go out while the phone is online; without a network they fail as on a phone,
     * where no host name resolves. Installed before the app builds its HTTP clients.
     */
    fun installNetwork() {
        val machine = ProxySelector.getDefault()
        val nowhere = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("no-network.invalid", 80)))
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (online || uri.scheme !in setOf("http", "https")) machine?.select(uri) ?: listOf(Proxy.NO_PROXY) else nowhere

            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {
                machine?.connectFailed(uri, address, e)
            }
        })
    }

    /** The mobile network is lost ([on] false) or back, validated. */
    fun network(on: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        online = on
        connectivity.setNetworkCallbacksEnabled(true)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (on) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, on, if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
        // the network callbacks: onAvailable or onLost; then, when back, its capabilities (onCapabilitiesChanged)
        connectivity.setDefaultNetworkActive(on)
        if (on) HostApplication.validatedNetwork(app)
        // the old broadcast goes only to receivers registered at run time (none declared in a manifest since Android 7)
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS).receivers
            .orEmpty().map { it.name }.toSet()
        val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on)
        for (registered in shadowOf(app).registeredReceivers) {
            if (registered.intentFilter.hasAction(change.action) && registered.broadcastReceiver.javaClass.name !in declared) {
                registered.broadcastReceiver.onReceive(registered.context, change)
            }
        }
    }

    /** The phone restarts: the app's process, alarms and notifications end; the system starts the app for BOOT_COMPLETED. */
    fun boot(host: DeviceHost) {
        val app = RuntimeEnvironment.getApplication()
        host.out.println("  (the phone restarts; the system starts the app's process for BOOT_COMPLETED)")
        app.getSystemService(AlarmManager::class.java).cancelAll()
        app.getSystemService(NotificationManager::class.java).cancelAll()
        host.newProcess()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        host.settle()
    }
}
