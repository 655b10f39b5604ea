/*
 * Reports network availability to a listener, tied to a lifecycle owner. The tracker registers
 * itself as an observer when it is built. It then listens for cellular or Wi-Fi networks only
 * while the owner is resumed. Each time a matching network becomes available, the callback thread
 * posts Connected to the main thread. Pause and destroy both drop the registration, and destroy
 * also detaches the observer.
 */
package com.melriro.telematics.network.connection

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

/**
 * Acts as both the network callback and the lifecycle observer, so each registration and
 * unregistration refers to this same instance.
 */
class ConnectionStatusTracker(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val updateConnectionListener: (ConnectivityStatus) -> Unit
) : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {
    /**
     * onAvailable runs on a connectivity thread, so the handler moves listener calls onto the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Adding two transport types means a network with either cellular or Wi-Fi transport matches.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onAvailable(network: Network) {
        handler.post { updateConnectionListener(ConnectivityStatus.Connected) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // onDestroy usually follows onPause, so the callback is often already unregistered here;
        // unregistering an unknown callback throws IllegalArgumentException, which this catch
        // absorbs.
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (_: Exception) {
        }
        // Removing the observer stops later lifecycle events from reaching a tracker whose owner
        // is gone.
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (_: Exception) {
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Registration happens on every resume and is undone on every pause, so callbacks are
        // received only while the owner is in the foreground.
        try {
            connectivityManager.registerNetworkCallback(networkRequest, this)
        } catch (e: Exception) {
            Log.e(TAG, "unable to registerNetworkCallback $e")
        }
    }

    companion object {
        private const val TAG = "ConnectionStatusTracker"
    }
}
