/*
 * Watches for cellular or Wi-Fi networks only while the host lifecycle is resumed, and tells the
 * listener on the main thread when one becomes available. The context passed in must also be a
 * LifecycleOwner, such as an activity, because the tracker hooks itself to that lifecycle on
 * construction.
 */
package com.melriro.telematics.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melriro.utility.log.Log

class NetworkStateTracker(
    context: Context,
    updateConnectionListener: (ConnectivityStatus) -> Unit
) : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {

    private val connectionListener: (ConnectivityStatus) -> Unit = updateConnectionListener
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Transport types in a request are alternatives, so either a cellular or a Wi-Fi network
     * matches.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    /**
     * A context that is not a LifecycleOwner throws ClassCastException here, at construction.
     */
    init {
        (context as LifecycleOwner).lifecycle.addObserver(this)
    }

    /**
     * Registering on every resume, paired with unregistering on pause, keeps the callback active
     * only in the foreground.
     */
    override fun onResume(owner: LifecycleOwner) {
        try {
            connectivityManager.registerNetworkCallback(networkRequest, this)
        } catch (e: Exception) {
            Log.e(TAG, "unable to registerNetworkCallback $e")
        }
    }

    /**
     * Unregistering a callback that is not registered throws, for example after a failed register
     * in onResume; the catch absorbs that.
     */
    override fun onPause(owner: LifecycleOwner) {
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (e: Exception) {
            // Not registered
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (e: Exception) {
            // Not registered
        }
        // Detaching lets the lifecycle drop its reference to this tracker.
        owner.lifecycle.removeObserver(this)
    }

    override fun onAvailable(network: Network) {
        // Network callbacks arrive off the main thread; posting lets the listener update UI.
        mainHandler.post {
            connectionListener(ConnectivityStatus.Connected)
        }
    }

    companion object {
        private const val TAG = "NetworkStateTracker"
    }
}
