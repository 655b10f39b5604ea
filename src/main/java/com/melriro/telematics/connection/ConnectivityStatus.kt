package com.melriro.telematics.connection

/**
 * Two-state connectivity value handed to the tracker's listener.
 */
sealed class ConnectivityStatus {
    object Connected : ConnectivityStatus()
    object Disconnected : ConnectivityStatus()
}
