/*
 * Shows the selected vehicle's name and avatar, and turns the row into a vehicle picker only when
 * more than one vehicle exists. The two initView overloads do the same binding for two vehicle
 * models. One looks up the selection by id in a VehicleLocal list; the other takes an
 * Automobiles.Vehicle directly. Both rely on the selection held by the Automobiles singleton: the
 * first always, the second by default.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.NewVehicleSectionViewBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal

class NewVehicleSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: NewVehicleSectionViewBinding =
        NewVehicleSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun initView(vehicles: List<VehicleLocal>, onVehicleSelectClick: () -> Unit) {
        val selectedVehicleId = Automobiles.getInstance().selectedVehicleId
        // If no vehicle has the selected id, or the list is empty, the title is cleared and the
        // avatar gets null.
        val selectedVehicle = vehicles.firstOrNull() { it.vehicleId == selectedVehicleId }

        binding.title.text = selectedVehicle?.displayName
        binding.icon.setAvatarInformationNew(
            binding.root.context,
            selectedVehicle
        )

        // With zero or one vehicle, the end drawable and click handler are removed, which also
        // undoes an earlier multi-vehicle binding of this view.
        when {
            vehicles.size <= 1 -> {
                binding.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                binding.itemContainer.setOnClickListener(null)
            }
            else -> {
                binding.title.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.bg_filter_spinner,
                        null
                    ),
                    null
                )
                // Tapping anywhere on the item container, not just the title, invokes the
                // callback.
                binding.itemContainer.setOnClickListener { onVehicleSelectClick.invoke() }
            }
        }
    }

    /**
     * The default selection is read from the singleton at each call. Passing null clears the
     * title.
     */
    fun initView(vehicles: Array<Automobiles.Vehicle>, selectedVehicle: Automobiles.Vehicle? = Automobiles.getInstance().selectedVehicle, onVehicleSelectClick: () -> Unit) {
        binding.title.text = selectedVehicle?.displayName
        binding.icon.setAvatarInformation(
            binding.root.context,
            selectedVehicle
        )

        // The same picker rule applies as in the VehicleLocal overload, counted over the array.
        when {
            vehicles.size <= 1 -> {
                binding.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                binding.itemContainer.setOnClickListener(null)
            }
            else -> {
                binding.title.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.bg_filter_spinner,
                        null
                    ),
                    null
                )
                binding.itemContainer.setOnClickListener { onVehicleSelectClick.invoke() }
            }
        }
    }

}
