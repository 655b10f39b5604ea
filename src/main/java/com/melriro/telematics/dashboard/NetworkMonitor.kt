/*
 * Tracks whether the device has a network with internet capability and exposes that as a
 * StateFlow. The flow starts from a one-off check of the active network. After register, the
 * callback keeps the flow current as networks appear, change or drop, and unregister detaches the
 * callback. Inside this class the mobile and wifi checks only feed log lines.
 */
package com.melriro.telematics.dashboard

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.norsatia.mobile.log.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkMonitor(appContext: Context) {
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Declared after connectivityManager because the initial value calls isNetworkAvailable, which
     * needs that manager during construction.
     */
    private val networkStatusState: MutableStateFlow<Boolean> = MutableStateFlow(isNetworkAvailable())

    val networkStatus: StateFlow<Boolean> = networkStatusState.asStateFlow()

    fun isMobileDataEnabled(): Boolean {
        val nw = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(nw)

        return capabilities?.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR,
        ) ?: false
    }

    /**
     * Returns true when the active network advertises internet capability. With no active network,
     * getNetworkCapabilities gives null and the result is false.
     */
    fun isNetworkAvailable(): Boolean {
        val nw = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(nw)

        return capabilities?.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET,
        ) ?: false
    }

    fun isWifiDataEnabled(): Boolean {
        val nw = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(nw)

        return capabilities?.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI,
        ) ?: false
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            val isMobileDataEnabled = isMobileDataEnabled()
            val isWifiDataEnabled = isWifiDataEnabled()

            Log.d("NetworkMonitor","onAvailable $network isMobileDataEnabled:$isMobileDataEnabled isWifiDataEnabled:$isWifiDataEnabled")

            // Set to true whenever a matching network becomes available, without re-checking its
            // capabilities.
            networkStatusState.value = true
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            // Re-checks the active network instead of the one passed in, so a change on a
            // non-default network still reports the default network's state.
            val status = isNetworkAvailable()
            networkStatusState.value = status

        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // The lost network can still be reported as active during this callback, so that case
            // counts as offline. Otherwise the status follows the active network's capability.
            networkStatusState.value = connectivityManager.activeNetwork != network && isNetworkAvailable()

            val isMobileDataEnabled = isMobileDataEnabled()
            val isWifiDataEnabled = isWifiDataEnabled()

            Log.d("NetworkMonitor","onLost $network isMobileDataEnabled:$isMobileDataEnabled isWifiDataEnabled:$isWifiDataEnabled")
        }
    }

    fun register() {
        // Matches networks that have internet capability and use either wifi or cellular
        // transport.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        try {
            // Failures are logged instead of thrown, so a failed registration leaves the flow at
            // its initial value.
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (ex: Exception) {
            Log.e("NetworkMonitor","Unable to register $ex")
        }
    }

    fun unregister() {
        try {
            // Unregistering a callback that was never registered throws; the exception is caught
            // and logged here.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (ex: Exception) {
            Log.e("NetworkMonitor","Unable to unregister $ex")
        }
    }

    companion object
}
