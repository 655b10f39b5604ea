/*
 * Shows the vehicle screen's row for the device linked to a vehicle. With a device it shows the
 * device's name, an icon chosen by type and an expand arrow. With null it shows a connect title
 * and an add icon. The host calls initDeviceSection after construction and may call it again to
 * switch state, because both branches set the visibility of the title, name and icon and set the
 * arrow image.
 */
package com.melriro.telematics.profile.vehicle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsatia.mobile.devices.ImsDevice
import com.melriro.telematics.R
import com.melriro.telematics.databinding.VehicleScreenDriveDotSectionBinding
import unnamed.gone
import unnamed.visible

class DriveDotSectionOnVehicleScreen : ConstraintLayout {
    /**
     * Inflating with attachToParent true adds the layout's views as children of this
     * ConstraintLayout while the object is being built. The property initializer runs after the
     * super constructor, so context is already set.
     */
    private val binding = VehicleScreenDriveDotSectionBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The clicked view is accepted only to match the listener's shape and is then dropped, hence
     * the suppression.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun dispatchClick(onSectionClick: () -> Unit, view: View) = onSectionClick()

    fun initDeviceSection(associatedDevice: ImsDevice?, onSectionClick: () -> Unit) {
        // Each call replaces the earlier listener, so only the latest onSectionClick runs on a
        // tap.
        binding.root.setOnClickListener { dispatchClick(onSectionClick, it) }
        with(binding) {
            if (associatedDevice != null) {
                wedgeName.text = associatedDevice.name
                // Only the exact type string "WedgeDevice" gets the wedge icon; every other type
                // falls to the adapter icon.
                when (associatedDevice.type) {
                    "WedgeDevice" ->
                        wedgeIcon.setImageResource(R.drawable.icon_wedge_blue)

                    else ->
                        wedgeIcon.setImageResource(R.drawable.mmi_adapter_icon)
                }
                wedgeIcon.visible()
                wedgeName.visible()
                titleConnect.gone()
                navItem.setImageResource(R.drawable.ic_arrow_expand)
            } else {
                titleConnect.visible()
                wedgeName.gone()

                wedgeName.gone()
                wedgeIcon.gone()
                navItem.setImageResource(R.drawable.icon_add_wedge_blue)
            }
        }
    }
}
