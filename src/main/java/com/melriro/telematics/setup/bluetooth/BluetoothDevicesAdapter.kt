/*
 * Lists Bluetooth devices in a RecyclerView with single-choice checkboxes and reports through
 * enableConnectButton whether a row is chosen. The adapter owns the checked index, and view
 * holders read and change it only through the lambdas given in onCreateViewHolder. Checking a row
 * rebinds every row, so each checkbox is recomputed from that one index. Replacing devices moves
 * the checked index to the same device in the new list.
 */
package com.melriro.telematics.setup.bluetooth

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.norsatia.mobile.devices.ImsDevice
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.DeviceItemBinding

class BluetoothDevicesAdapter(
    private val enableConnectButton: (Boolean) -> Unit,
) : RecyclerView.Adapter<BluetoothDevicesAdapter.BluetoothDeviceViewHolder>() {
    var devices: List<ImsDevice> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // Example: with old list [A, B, C] and index 1 (B), a new list [B, C] gives index 0; a
            // new list [C] gives -1 and disables the connect button. With nothing checked,
            // getOrNull(-1) is null and the index stays -1 without touching the button.
            val checkedDevice = field.getOrNull(currentWedgePosition)
            field = value
            // The checked index follows its device into the new list, or is cleared if the device
            // is gone. refreshWedgeList clears it as well.
            currentWedgePosition = if (checkedDevice == null) -1 else value.indexOf(checkedDevice)
            if (checkedDevice != null && currentWedgePosition == -1) {
                enableConnectButton(false)
            }
            notifyDataSetChanged()
        }

    /**
     * -1 means no row is checked; any other value is an index into devices.
     */
    private var currentWedgePosition = -1

    override fun onBindViewHolder(holder: BluetoothDeviceViewHolder, position: Int) {
        holder.bind(devices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothDeviceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = DeviceItemBinding.inflate(inflater, parent, false)

        return BluetoothDeviceViewHolder(
            itemBinding,
            changeCurrentPosition = { position -> currentWedgePosition = position },
            currentWedgePosition = { currentWedgePosition },
            enableConnectButton,
            updateCurrentWedgeList = { notifyDataSetChanged() },
        )
    }

    override fun getItemCount() = devices.size

    fun refreshWedgeList() {
        currentWedgePosition = -1
        notifyDataSetChanged()
    }

    /**
     * Clears the index without notifying, so visible checkboxes keep their current look until the
     * next rebind.
     */
    fun setDefaultWedgePosition() {
        currentWedgePosition = -1
    }

    fun getCurrentCheckedPosition(): Int {
        return currentWedgePosition
    }

    class BluetoothDeviceViewHolder(
        private val binding: DeviceItemBinding,
        private val changeCurrentPosition: (Int) -> Unit,
        private val currentWedgePosition: () -> Int,
        private val enableConnectButton: (Boolean) -> Unit,
        private val updateCurrentWedgeList: () -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(device: ImsDevice) {
            bindDeviceName(device)
            when (device.type) {
                "WedgeDevice" -> binding.wedgeImageItem.setImageResource(R.drawable.wedge_connect_fill)
                else -> binding.wedgeImageItem.setImageResource(R.drawable.mmi_adapter_icon)
            }

            // Checking stores this row's position and rebinds all rows, which clears any other
            // checked row. Unchecking only clears the index and leaves the other rows as they are.
            binding.driveDotCheckBox.setOnClickListener { checkBox ->
                val isChecked = (checkBox as CheckBox).isChecked
                if (isChecked) {
                    changeCurrentPosition(absoluteAdapterPosition)
                    enableConnectButton(true)
                    updateCurrentWedgeList()
                } else {
                    enableConnectButton(false)
                    changeCurrentPosition(-1)
                }
            }
            // Set after the listener is attached; changing isChecked in code does not trigger the
            // click listener.
            binding.driveDotCheckBox.isChecked = currentWedgePosition() == absoluteAdapterPosition
            installTouchDelegate()
        }

        private fun installTouchDelegate() {
            val root = binding.root
            // Posted so it runs after layout, when the root's size is known. The delegate area
            // spans the whole row from its top-left corner, so a tap anywhere on the row toggles
            // the checkbox.
            root.post {
                val expandedRect = Rect()
                val clickableArea = Rect()
                root.getHitRect(expandedRect)
                binding.driveDotCheckBox.getHitRect(clickableArea)
                clickableArea.left = 0
                clickableArea.top = 0
                clickableArea.right = expandedRect.width()
                clickableArea.bottom = expandedRect.height()

                root.touchDelegate = TouchDelegate(clickableArea, binding.driveDotCheckBox)
            }
        }

        private fun bindDeviceName(device: ImsDevice) {
            // When the lookup finds a vehicle, it is appended in parentheses, so a device named
            // Dot shows as "Dot (<vehicle>)".
            val carName = Automobiles.getInstance().getVehicle(device.vehicleId)
            if (carName != null) {
                binding.driveDotName.text = "${device.name} ($carName)"
            } else {
                binding.driveDotName.text = device.name
            }
        }
    }

    companion object
}
