/*
 * Tracks one Bluetooth device connection at a time as a single current state held in a
 * MutableStateFlow, starting from Idle. Callers move it between states with the set methods. Each
 * one builds a new BtDeviceState value, emits it with tryEmit and returns the result, and all
 * except setIdle also log it. The query methods read the current value and compare its MAC address
 * with the one asked about. Any set call replaces the previous state, whatever device it named.
 * setFailedToConnect is the only transition with a precondition: the current state must already be
 * Connecting for the same address.
 */
package com.melriro.mobile.android.imsbledevices

import android.bluetooth.BluetoothDevice
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow

class BtConnectionsManager {
    /**
     * Each subclass passes a fixed BtConnectionState tag to the base class, so callers can read a
     * coarse state through the state property without matching on the subclass type.
     */
    sealed class BtDeviceState(val state: BtConnectionState) {
        data object Idle : BtDeviceState(state = BtConnectionState.IDLE)
        data class Disconnected(
            val macAddress: String,
            val deviceName: String?,
            val bluetoothDevice: BluetoothDevice?
        ) : BtDeviceState(state = BtConnectionState.DISCONNECTED)
        data class Connecting(
            val macAddress: String,
            val deviceName: String?,
            val timestamp: Long,
            val bluetoothDevice: BluetoothDevice?
        ) : BtDeviceState(state = BtConnectionState.CONNECTING)
        data class Connected(
            val macAddress: String,
            val deviceName: String?,
            val bluetoothDevice: BluetoothDevice?
        ) : BtDeviceState(state = BtConnectionState.CONNECTED)
        data class FailedToConnect(
            val macAddress: String,
            val deviceName: String?,
            val errorCode: Int,
            val errorText: String,
            val bluetoothDevice: BluetoothDevice?
        ) : BtDeviceState(state = BtConnectionState.FAILED_TO_CONNECT)

        /**
         * This is plain, case-sensitive string equality on the stored address, so "AA:BB" and
         * "aa:bb" do not match.
         */
        fun isConnected(macAddress: String) = when (this) {
            is Connected -> this.macAddress == macAddress
            else -> false
        }

        /**
         * Only a Connecting state whose address equals the argument yields true; Connected and all
         * other states yield false.
         */
        fun isConnecting(macAddress: String) = when(this) {
            is Connected -> false
            is Connecting -> this.macAddress == macAddress
            else -> false
        }

        /**
         * The timestamp comes from any Connecting state, even when the address differs. For
         * example, Connecting("A", timestamp = 1000) queried with "B" returns (false, 1000), while
         * every other state returns (false, 0).
         */
        fun isDeviceConnecting(macAddress: String): Pair<Boolean, Long> = when (this) {
            is Connected -> Pair(false, 0L)
            is Connecting -> Pair(this.macAddress == macAddress, this.timestamp)
            else -> Pair(false, 0L)
        }
    }
    enum class BtConnectionState {
        IDLE,
        CONNECTED,
        CONNECTING,
        FAILED_TO_CONNECT,
        DISCONNECTED;

        /**
         * Groups the two states in which a link is in progress or established; IDLE,
         * FAILED_TO_CONNECT and DISCONNECTED return false.
         */
        fun isConnectingOrConnected(): Boolean {
            return when (this) {
                CONNECTED, CONNECTING -> true
                else -> false
            }
        }
    }

    /**
     * This is the one shared slot that every setter overwrites and every query reads.
     */
    private val stateFlow: MutableStateFlow<BtDeviceState> =
        MutableStateFlow(value = BtDeviceState.Idle)

    fun getBtConnectionState(): BtConnectionState {
        return stateFlow.value.state
    }

    fun isDeviceConnected(macAddress: String) =
        stateFlow.value.isConnected(macAddress = macAddress)

    /**
     * Keeps only the match flag and drops the connecting timestamp.
     */
    fun isDeviceConnecting(macAddress: String) =
        stateFlow.value.isDeviceConnecting(macAddress = macAddress).first

    fun setConnected(
        macAddress: String,
        deviceName: String?,
        bluetoothDevice: BluetoothDevice?
    ): Boolean {
        // tryEmit on a MutableStateFlow does not suspend. A value equal to the current one, which
        // data class equality decides, leaves the state unchanged.
        val connectSuccess = stateFlow.tryEmit(
            value = BtDeviceState.Connected(
                macAddress = macAddress,
                deviceName = deviceName,
                bluetoothDevice = bluetoothDevice
            )
        )
        Log.d(
            "BtConnectionsManager",
            "setConnected($macAddress, $deviceName) = $connectSuccess"
        )
        return connectSuccess
    }

    fun setConnecting(
        macAddress: String,
        deviceName: String?,
        bluetoothDevice: BluetoothDevice?
    ): Boolean {
        // The time is read once, so the stored Connecting state and the log line carry the same
        // instant.
        val timestamp = System.currentTimeMillis()
        val connectingSuccess = stateFlow.tryEmit(
            value = BtDeviceState.Connecting(
                macAddress = macAddress,
                deviceName = deviceName,
                timestamp = timestamp,
                bluetoothDevice = bluetoothDevice
            )
        )
        Log.d(
            "BtConnectionsManager",
            "setConnecting($macAddress, $deviceName, ${timestamp.formatToLocalDateTime()}) = $connectingSuccess"
        )
        return connectingSuccess
    }

    fun setDisconnected(
        macAddress: String,
        deviceName: String?,
        bluetoothDevice: BluetoothDevice?
    ): Boolean {
        val disconnectSuccess = stateFlow.tryEmit(
            value = BtDeviceState.Disconnected(
                macAddress = macAddress,
                deviceName = deviceName,
                bluetoothDevice = bluetoothDevice
            )
        )
        Log.d(
            "BtConnectionsManager",
            "setDisconnected($macAddress, $deviceName) = $disconnectSuccess"
        )
        return disconnectSuccess
    }

    fun setFailedToConnect(
        macAddress: String,
        deviceName: String?,
        errorCode: Int,
        errorText: String,
        bluetoothDevice: BluetoothDevice?
    ): Boolean {

        // A failure report is accepted only while this same address is connecting. A late report
        // after Connected, or one for another device, is logged and ignored with false.
        if (stateFlow.value.isConnecting(macAddress = macAddress).not()) {
            Log.e(
                "BtConnectionsManager",
                "Incorrect state Failed To Connect, current state: ${stateFlow.value}, ignore"
            )
            return false
        }

        val disconnectSuccess = stateFlow.tryEmit(
            value = BtDeviceState.FailedToConnect(
                macAddress = macAddress,
                deviceName = deviceName,
                errorCode = errorCode,
                errorText = errorText,
                bluetoothDevice = bluetoothDevice
            )
        )
        Log.d(
            "BtConnectionsManager",
            "setFailedToConnect($macAddress, $deviceName, $errorCode, $errorText) = $disconnectSuccess"
        )
        return disconnectSuccess
    }

    /**
     * Unlike the other setters, this resets to Idle without logging and returns tryEmit's result
     * directly.
     */
    fun setIdle() = stateFlow.tryEmit(value = BtDeviceState.Idle)

    companion object
}
