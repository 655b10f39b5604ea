/*
 * Shows one paired device as a row: the row layout is inflated into this LinearLayout when the
 * view is built, and drawSection then fills it from an ImsDevice. drawSection sets the icon and
 * name, hides the checkbox, shows the disconnect button, and sends clicks to the given listener.
 */
package com.melriro.telematics.setup.bluetooth

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.norsatia.mobile.devices.ImsDevice
import com.melriro.telematics.R
import com.melriro.telematics.databinding.PairedDeviceViewBinding

import unnamed.gone
import unnamed.visible

class PairedDeviceView : LinearLayout {

    /**
     * Because the third argument is true, the inflated row is attached as a child of this view
     * during construction; the context used here comes from the superclass constructor, which has
     * already run.
     */
    private val binding = PairedDeviceViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    fun drawSection(
        device: ImsDevice,
        onWedgeDisconnectListener: OnWedgeDisconnectListener
    ) {
        // Only an exact match on this type string picks the wedge icon; every other type gets the
        // adapter icon.
        if (device.type == "WedgeDevice") {
            binding.singleDeviceItem.wedgeImageItem.setImageResource(R.drawable.wedge_connect_fill)
        } else {
            binding.singleDeviceItem.wedgeImageItem.setImageResource(R.drawable.mmi_adapter_icon)
        }

        binding.singleDeviceItem.driveDotName.text = device.name
        binding.singleDeviceItem.driveDotCheckBox.gone()
        binding.singleDeviceItem.disconnectWedgeButton.visible()

        // Each call replaces the previous click listener, so a click always disconnects the device
        // from the most recent drawSection call.
        binding.singleDeviceItem.disconnectWedgeButton.setOnClickListener {
            onWedgeDisconnectListener.disconnect(device)
        }
    }

    /**
     * These two methods toggle visibility of the whole view, not just the row.
     */
    fun hideSingleWedgeView() {
        gone()
    }

    fun showSingleWedgeView() {
        visible()
    }

}
