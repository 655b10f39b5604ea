/*
 * Binds a list of external devices to RecyclerView rows, showing each device's linked vehicle
 * name, connection status and battery state. onCreateViewHolder inflates a row, and its holder
 * records the row's initial colors, status text and clickability. onBindViewHolder first restores
 * those recorded defaults and clears listeners, because a recycled row keeps whatever an earlier
 * position set. It then styles the row only when the device's vehicle is found. Tapping a
 * disconnected row's vehicle name, or a connected row's container, opens Bluetooth setup for that
 * vehicle.
 */
package com.melriro.telematics.screens.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.norsatia.mobile.devices.ImsDevice
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.bluetooth.BluetoothSetupActivity
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.permissions.PermissionsViewModel
import com.melriro.telematics.databinding.ItemDeviceBinding

/**
 * permissionsViewModel may be null; a connected row's status text then becomes null through the
 * safe call.
 */
class DeviceListAdapter(var permissionsViewModel: PermissionsViewModel?, var externalDeviceList: List<ImsDevice>) : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

	override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
		holder.itemDeviceBinding.permissionViewModel = permissionsViewModel
		holder.itemDeviceBinding.externalDevice = externalDeviceList[position]
		// Clear every per-device value first so a reused row shows nothing left over from another
		// device.
		holder.itemDeviceBinding.vehicleName = null
		holder.itemDeviceBinding.deviceName = null
		// setOnClickListener, even with null, makes a view clickable, so the recorded default
		// clickability is put back afterwards.
		holder.itemDeviceBinding.txtVehicleName.setOnClickListener(null)
		holder.itemDeviceBinding.txtVehicleName.isClickable = holder.defaultNameClickable
		holder.itemDeviceBinding.container.setOnClickListener(null)
		holder.itemDeviceBinding.container.isClickable = holder.defaultContainerClickable
		holder.itemDeviceBinding.txtVehicleName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		holder.itemDeviceBinding.txtDeviceBattery.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		holder.itemDeviceBinding.txtDeviceBattery.setTextColor(holder.defaultBatteryTextColors)
		holder.itemDeviceBinding.txtDeviceStatus.setTextColor(holder.defaultStatusTextColors)
		holder.itemDeviceBinding.txtDeviceStatus.text = holder.defaultStatusText
		// Rows whose vehicleId Automobiles cannot resolve keep only the reset defaults: no names,
		// icons or click handlers.
		if (holder.itemDeviceBinding.root.context != null && Automobiles.getInstance().getVehicle(externalDeviceList[position].vehicleId) != null) {
			// Disconnected rows get a red dot on the left and a wedge icon on the right, and only
			// the vehicle name is tappable.
			if (!externalDeviceList[position].isConnected) {
				holder.itemDeviceBinding.vehicleName = Automobiles.getInstance().getVehicle(externalDeviceList[position].vehicleId).displayName
				holder.itemDeviceBinding.txtVehicleName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filled_circle_red, 0, R.drawable.ic_wedge, 0)
				holder.itemDeviceBinding.txtVehicleName.setOnClickListener { view -> openSetupForDisconnected(holder, this, position, view) }
			} else {
				holder.itemDeviceBinding.vehicleName = Automobiles.getInstance().getVehicle(externalDeviceList[position].vehicleId).displayName
				holder.itemDeviceBinding.deviceName = externalDeviceList[position].name
				// Connected rows are tappable over the whole container and also show the device
				// name.
				holder.itemDeviceBinding.container.setOnClickListener { view -> openSetupForConnected(holder, this, position, view) }
				val model = externalDeviceList[position].model
				// The low-battery threshold is looked up per device model.
				val wedgeBatteryLowLevel = AppConfig.getInstance(holder.itemDeviceBinding.root.context).getWedgeBatteryLowLevel(model)
				// Because the check is <=, a threshold of 20 marks levels 15 and 20 as low (red
				// dot, low-battery icon), while 21 gets a green dot and full icon. A level of -1
				// is kept out of the low check.
				if (externalDeviceList[position].batteryLevel <= wedgeBatteryLowLevel && externalDeviceList[position].batteryLevel != -1) {
					holder.itemDeviceBinding.txtVehicleName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filled_circle_red, 0, 0, 0)
					holder.itemDeviceBinding.txtDeviceBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.low_battery, 0, 0, 0)
				} else {
					holder.itemDeviceBinding.txtVehicleName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filled_circle_green, 0, 0, 0)
					// For -1 no battery icon is set; the battery text is turned green instead.
					if (externalDeviceList[position].batteryLevel == -1) {
						holder.itemDeviceBinding.txtDeviceBattery.setTextColor(ContextCompat.getColor(holder.itemDeviceBinding.root.context, R.color.permissions_green))
					} else {
						holder.itemDeviceBinding.txtDeviceBattery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_battery, 0, 0, 0)
					}
				}
				holder.itemDeviceBinding.txtDeviceStatus.setTextColor(ContextCompat.getColor(holder.itemDeviceBinding.root.context, R.color.permissions_green))
				holder.itemDeviceBinding.txtDeviceStatus.text = permissionsViewModel?.getString(R.string.str_connected)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
		// Not attached to the parent here; RecyclerView adds the row itself.
		val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.item_device, parent, false) as ItemDeviceBinding
		return DeviceViewHolder(binding)
	}

	override fun getItemCount(): Int {
		return externalDeviceList.size
	}

	class DeviceViewHolder(var itemDeviceBinding: ItemDeviceBinding) : RecyclerView.ViewHolder(itemDeviceBinding.root) {
		/**
		 * Captured once from the freshly inflated layout, before any bind changes it, so these are
		 * the layout's own values.
		 */
		val defaultBatteryTextColors: ColorStateList = itemDeviceBinding.txtDeviceBattery.textColors
		val defaultStatusTextColors: ColorStateList = itemDeviceBinding.txtDeviceStatus.textColors
		val defaultStatusText: CharSequence? = itemDeviceBinding.txtDeviceStatus.text
		val defaultNameClickable: Boolean = itemDeviceBinding.txtVehicleName.isClickable
		val defaultContainerClickable: Boolean = itemDeviceBinding.container.isClickable
	}

	companion object {
		/**
		 * The device is read by position from the adapter's list at tap time. The third argument
		 * is true here for the disconnected case and false in openSetupForConnected.
		 */
		private fun openSetupForDisconnected(holder: DeviceViewHolder, adapter: DeviceListAdapter, position: Int, view: View) {
			BluetoothSetupActivity.startActivity(holder.itemDeviceBinding.root.context, adapter.externalDeviceList[position].vehicleId, true)
		}

		private fun openSetupForConnected(holder: DeviceViewHolder, adapter: DeviceListAdapter, position: Int, view: View) {
			BluetoothSetupActivity.startActivity(holder.itemDeviceBinding.root.context, adapter.externalDeviceList[position].vehicleId, false)
		}
	}
}
