/*
 * Declares the contract for a Bluetooth device association screen: an immutable State snapshot,
 * Effect values it emits for scanning, navigation and dialogs, and Event values fed into it.
 * Events carry Bluetooth devices and vehicle ids inward, and effects carry the same data back out
 * to dialogs and navigation.
 */
package com.melriro.telematics.setup.bluetooth

import android.bluetooth.BluetoothDevice
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDevices
import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.data.Automobiles

interface DeviceAssociationView {

    /**
     * Every field has a default, so State() is the empty starting value, with no vehicle or device
     * chosen, empty saved and detected collections, and scanning off; vehicles stays null rather
     * than empty until it is set.
     */
    data class State(
        val selectedVehicleId: String? = null,
        val associatedDevice: ImsDevice? = null,
        val savedDevices: ImsDevices = ImsDevices(),
        val detectedDevices: ImsDevices = ImsDevices(),
        val devicesToShow: List<ImsDevice> = ArrayList(),
        val vehicles: List<Automobiles.Vehicle>? = null,
        val isScanning: Boolean = false
    ) : UdfViewState

    sealed class Effect : UdfViewEffect {
        data object StartScan : Effect()
        data object StopScan : Effect()
        data class GoToParingScreen(val vehicleId: String?) : Effect()
        data class ShowSetAssociationDialog(val btDevice: ImsDevice) : Effect()
        data class ShowRemoveAssociationDialog(val btDevice: ImsDevice) : Effect()
        data class ShowDFUWarning(val btDevice: ImsDevice) : Effect()
        /**
         * Its fields match ChangeAssociation in Event one for one, so a confirmed dialog can send
         * its values straight back.
         */
        data class ShowChangeAssociationDialog(
            val device: ImsDevice,
            val vehicleId: String,
            val previous: Automobiles.Vehicle
        ) : Effect()
    }

    sealed class Event : UdfViewEvent {
        // Init event
        data object OnScreenOpen : Event()
        data class SetSelectedVehicle(val vehicleId: String) : Event()

        // Start Bluetooth Discovery
        data object StartDiscovery : Event()

        // A new Bluetooth device has been resolved
        data class AddDevice(val device: BluetoothDevice?) : Event()

        // End of the Discovery process
        data object EndDiscovery : Event()
        data object LoadSavedDevices : Event()
        data class RequestAssociate(val btDevice: ImsDevice) : Event()
        data class RequestRemoveAssociation(val btDevice: ImsDevice) : Event()
        data class RemoveAssociation(val btDevice: ImsDevice) : Event()
        data class ChangeAssociation(
            val device: ImsDevice,
            val vehicleId: String,
            val previous: Automobiles.Vehicle
        ) : Event()
    }
}
