/*
 * Renders the device-association screen from a State snapshot and wires its clicks. init is called
 * once with the state flow and the adapter to attach the list and button listeners. bind is then
 * applied for each new State: it pushes the devices into the adapter and switches between the scan
 * list and the single associated-device view. It then shows or hides the vehicle selector. The
 * connect button reads the flow's latest value when tapped, so later states need no new listener.
 */
package com.melriro.telematics.setup.bluetooth

import android.view.View
import com.norsatia.mobile.devices.ImsDevice
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.ActivityDeviceAssociationBinding
import kotlinx.coroutines.flow.StateFlow

fun ActivityDeviceAssociationBinding.bind(
    bluetoothDevicesAdapter: BluetoothDevicesAdapter,
    state: DeviceAssociationView.State,
    onRemoveAssociation: (ImsDevice) -> Unit,
    onVehicleSelectClick: () -> Unit,
) {
    val vehicles = state.vehicles

    // Assigned before any branch, even when a device is already associated, so the adapter's
    // checked row keeps following the current list.
    bluetoothDevicesAdapter.devices = state.devicesToShow

    val associatedDevice = state.associatedDevice
    if (associatedDevice == null) {
        showDeviceList()

        // While scanning, the spinner takes the refresh button's place; once scanning stops, the
        // empty-list text shows only if no device was found.
        when (state.isScanning) {
            true -> {
                refresh.visibility = View.GONE
                progress.visibility = View.VISIBLE
                noDeviceFoundText.visibility = View.GONE
            }

            false -> {
                refresh.visibility = View.VISIBLE
                progress.visibility = View.GONE
                noDeviceFoundText.visibility = if (state.devicesToShow.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    } else {
        showAssociatedDevice(associatedDevice, onRemoveAssociation)
    }

    // The selector is hidden when the vehicle list is missing or when no vehicle has the selected
    // id, for example a selected id of 7 with a list holding only ids 3 and 5.
    val selectedVehicle = (vehicles?.find { it.vehicleId == state.selectedVehicleId })
    if (vehicles == null || selectedVehicle == null)
        vehicleSelector.visibility = View.GONE
    else {
        vehicleSelector.initView(vehicles.toTypedArray(), selectedVehicle, onVehicleSelectClick)
    }
}

private fun ActivityDeviceAssociationBinding.showDeviceList() {
    pairedDeviceView.hideSingleWedgeView()
    wedgeList.visibility = View.VISIBLE
    deviceConnectSection.visibility = View.VISIBLE
}

fun ActivityDeviceAssociationBinding.init(
    state: StateFlow<DeviceAssociationView.State>,
    bluetoothDevicesAdapter: BluetoothDevicesAdapter,
    onRefresh: () -> Unit,
    onOpenHelp: () -> Unit,
    onAssociate: (ImsDevice) -> Unit
) {
    wedgeList.adapter = bluetoothDevicesAdapter
    refresh.setOnClickListener { onRefresh() }
    helpButton.setOnClickListener { onOpenHelp() }
    connectDeviceButton.setOnClickListener {
        // The adapter reports -1 when no row is checked; getOrNull returns null for that and for
        // any index past the end of the current list, so the tap then does nothing.
        val position = bluetoothDevicesAdapter.getCurrentCheckedPosition()
        val selectedDevice = state.value.devicesToShow.getOrNull(position)
        selectedDevice?.let { onAssociate(it) }
    }
}

private fun ActivityDeviceAssociationBinding.showAssociatedDevice(
    device: ImsDevice,
    onRemoveAssociation: (ImsDevice) -> Unit
) {
    pairedDeviceView.showSingleWedgeView()
    // Bridges the listener interface to the lambda, so a disconnect from the paired view reaches
    // onRemoveAssociation with the device that view reports.
    pairedDeviceView.drawSection(device, object : OnWedgeDisconnectListener {
        override fun disconnect(imsDevice: ImsDevice) {
            onRemoveAssociation(imsDevice)
        }
    })
    // The device is associated - do not show the options for connecting new device
    wedgeList.visibility = View.GONE
    deviceConnectSection.visibility = View.GONE
    refresh.visibility = View.GONE
    progress.visibility = View.GONE
    noDeviceFoundText.visibility = View.GONE
}
