/*
 * Fills a vehicle spinner from an array, reports each selection's index to a caller's listener and
 * redraws the car avatar for that vehicle. initView does it all in one call: adapter, selection
 * listener, styling by vehicle count, then the initial selection.
 */
package com.melriro.telematics.dashboard.screen.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.VehicleSectionViewBinding
import unnamed.visible

class VehicleSectionView : ConstraintLayout {
    private val binding = VehicleSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    /**
     * selectedVehicle defaults to Automobiles' current selection, which is read at each call that
     * omits it. listener receives an index into vehicles, not a vehicle.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun initView(
        vehicles: Array<Automobiles.Vehicle>,
        selectedVehicle: Automobiles.Vehicle? = Automobiles.getInstance().selectedVehicle,
        listener: (Int) -> Unit
    ) {
        val adapter = ArrayAdapter(
            context,
            R.layout.spinner_dropdown_blue_item,
            vehicles
        )
        adapter.setDropDownViewResource(R.layout.dropdown_blue_item)
        binding.dashboardSpinnerVehicle.adapter = adapter

        binding.dashboardSpinnerVehicle.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // position indexes vehicles directly because the adapter is built from that
                    // same array. The caller's listener runs before the avatar is updated.
                    listener(position)
                    binding.icCar.setAvatarInformation(
                        binding.root.context,
                        vehicles[position]
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // With one vehicle or none there is nothing to choose, so the dropdown gets zero width and
        // the spinner background is removed. With two or more, the dropdown width is set to -1,
        // the value of MATCH_PARENT, and the container and spinner get their backgrounds.
        if (vehicles.size <= 1) {
            binding.dashboardSpinnerVehicle.dropDownWidth = 0
            binding.dashboardSpinnerVehicle.background = null
        } else {
            binding.dashboardSpinnerVehicle.dropDownWidth = -1
            binding.vehiclesContainer.background =
                resources.getDrawable(R.drawable.spinner_shape, null)
            binding.space.visible()
            binding.dashboardSpinnerVehicle.background =
                resources.getDrawable(R.drawable.bg_spinner, null)
        }

        // getPosition finds selectedVehicle by equality in vehicles and returns -1 when it is null
        // or absent.
        binding.dashboardSpinnerVehicle.setSelection(adapter.getPosition(selectedVehicle))
    }
}
