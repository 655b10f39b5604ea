/*
 * Device details screen for wedges, driven by the shared ImsBleManager state. Each emission of its
 * live data triggers a redraw. Connecting associates the device as a wedge type and then starts a
 * background connection, and disconnecting dissociates it by address. Row formatting inflates a
 * layout only for wedges with a known serial. It fills in the battery and serial, then loads the
 * crash count off the main thread before setting the status text.
 */
package com.norsatia.mobile.devices.wedge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner

import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.screens.ImsDeviceDetailsDisplay
import com.norsatia.mobile.sdk.wedge.R
import com.norsatia.mobile.widgets.BatteryGauge
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.CrashDb

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class WedgeDeviceStatusDisplay : ImsDeviceDetailsDisplay {
    private val tag = WedgeDeviceStatusDisplay::class.java.simpleName

    /**
     * The emitted list is ignored, so every change, whatever its contents, just runs the callback.
     */
    private fun runOnChange(onChange: Runnable, data: List<*>?) {
        onChange.run()
    }

    override fun observe(owner: LifecycleOwner, onDataChanged: Runnable) {
        ImsBleManager.liveData.observe(owner) { data: List<*>? ->
            runOnChange(
                onDataChanged,
                data
            )
        }
    }

    override fun shouldConnect(): Boolean {
        return true
    }

    /**
     * Association runs inside a coroutine. A connection is attempted only when association returns
     * a device, so a failed association fails silently.
     */
    override fun onConnect(context: Context, device: ImsDevice, isConnect: Boolean) {
        if (isConnect) {
            if (device is ImsBluetoothDevice) {
                GlobalScope.launch {
                    val btDevice = ImsBleManager.associateDevice(
                        device.bluetoothDevice,
                        com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice.WedgeDeviceType()
                    )
                    if (btDevice != null) {
                        Log.e(tag, "WedgeDeviceStatusDisplay: Starting to connect")
                        ImsBleManager.connectToDeviceInBackground(
                            context.applicationContext,
                            device.bluetoothDevice
                        )
                    }
                }
            }
        } else {
            ImsBleManager.disconnectAndDissociateFromDevice(device.address)
        }
    }

    @LayoutRes
    protected open fun getLayoutRes(): Int = R.layout.device_extended_wedge

    protected open fun formatExtendedView(
        context: Context,
        wedge: com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice,
        view: View
    ) {

        val batteryGauge = view.findViewById<BatteryGauge>(R.id.wedge_battery_gauge)!!
        // The battery level is a percentage scaled to the gauge's 0..1 range, so 75 becomes 0.75.
        // The !! throws if the level has not been reported yet.
        batteryGauge.postValue(wedge.wedgeData.batteryLevel!! / 100f)

        // Battery level text
        val batteryText = view.findViewById<TextView>(R.id.wedge_battery_level)!!
        batteryText.text =
            context.getString(R.string.wedge_battery_format, wedge.wedgeData.batteryLevel)

        // Serial number text
        view.findViewById<TextView>(R.id.wedge_serial_text)!!.text = wedge.wedgeData.serial
        // The database read runs on the IO dispatcher and the view update on Main. A null serial
        // counts as 0 crashes without querying.
        GlobalScope.launch(Dispatchers.IO) {
            val serial = wedge.wedgeData.serial
            val crashCount = if (serial != null)
                CrashDb.getCrashCount(context, serial) else 0
            logD(this, "Crash count is " + crashCount)
            withContext(Dispatchers.Main) {
                val statusText = view.findViewById<TextView>(R.id.wedge_status_text)!!
                // Zero gets its own string instead of the plural resource, so 0 shows the zero
                // message and 3 uses the plural form with 3.
                statusText.text =
                    if (crashCount == 0) context.getString(R.string.wedge_impact_count_zero) else
                        context.resources.getQuantityString(
                            R.plurals.wedge_impact_count, crashCount, crashCount
                        )
            }
        }
    }

    override fun onFormatDeviceRow(
        extendedView: ViewGroup,
        device: ImsDevice,
        isDetected: Boolean
    ): View? {
        val wedge = ImsBleManager.getWedgeDevice(device.address)
        // The extended view needs a serial, so a wedge that is unknown or has no serial yet is
        // hidden and returned unchanged.
        if (wedge == null || wedge.wedgeData.serial == null) {
            extendedView.visibility = View.GONE
            return extendedView
        }
        // Old children are cleared before inflating with attachToRoot true, otherwise repeated
        // formatting would stack layouts.
        extendedView.removeAllViews()
        val context = extendedView.context
        val rootLayout = LayoutInflater.from(extendedView.context)
            .inflate(getLayoutRes(), extendedView, true)

        formatExtendedView(context, wedge, rootLayout)

        extendedView.visibility = View.VISIBLE
        return extendedView
    }
}
