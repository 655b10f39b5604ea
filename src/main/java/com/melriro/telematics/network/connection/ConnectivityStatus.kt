/*
 * Holds the two connectivity states that are passed to listeners.
 */
package com.melriro.telematics.network.connection

sealed class ConnectivityStatus {
    object Connected : ConnectivityStatus()
    object Disconnected : ConnectivityStatus()
}
