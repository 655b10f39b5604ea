/*
 * A compact vehicle card that shows the selected vehicle's name, formatted plate and avatar, plus
 * a change button. Two initView overloads do the same work for two vehicle models. The list
 * version looks up the selected id in Automobiles itself; the array version takes the selected
 * vehicle as an argument, defaulting to the current selection in Automobiles. Either one can be
 * called again to refresh the card, since each call sets visibility and the click listener in
 * every branch.
 */
package com.melriro.telematics.setup.bluetooth

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.CarItemSpinnerBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.utils.formatCarNumber

class NewVehicleSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: CarItemSpinnerBinding =
        CarItemSpinnerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    fun initView(
        vehicles: List<VehicleLocal>,
        onVehicleSelectClick: () -> Unit
    ) {
        val selectedVehicleId = Automobiles.getInstance().selectedVehicleId
        // If no vehicle matches, the name text is set to null, the plate row is hidden and the
        // avatar setter receives null.
        val selectedVehicle = vehicles.find { it.vehicleId == selectedVehicleId }

        binding.carNameText.text = selectedVehicle?.displayName
        val plate = selectedVehicle?.plate?.formatCarNumber()
        // A null or blank formatted plate hides the row rather than showing it empty.
        if(plate.isNullOrBlank()){
            binding.carNumberText.visibility = GONE
        }else{
            binding.carNumberText.visibility = VISIBLE
            binding.carNumberText.text = plate
        }
        binding.carImage.setAvatarInformationNew(
            binding.root.context,
            selectedVehicle
        )
        // Если у пользователя есть выбор, показываем view дальнейшего выбора и устанавливаем колбэк
        if (vehicles.size > 1) {
            binding.changeButton.visibility = VISIBLE
            binding.changeButton.setOnClickListener {
                onVehicleSelectClick()
            }
        } else {
            binding.changeButton.visibility = GONE
            binding.changeButton.setOnClickListener(null)
        }
    }

    fun initView(
        vehicles: Array<Automobiles.Vehicle>,
        selectedVehicle: Automobiles.Vehicle? = Automobiles.getInstance().selectedVehicle,
        onVehicleSelectClick: () -> Unit
    ) {
        binding.carNameText.text = selectedVehicle?.displayName
        val plate = selectedVehicle?.licensePlate?.formatCarNumber()
        if(plate.isNullOrBlank()){
            binding.carNumberText.visibility = GONE
        }else{
            binding.carNumberText.visibility = VISIBLE
            binding.carNumberText.text = plate
        }
        binding.carImage.setAvatarInformation(
            binding.root.context,
            selectedVehicle
        )
        // Если у пользователя есть выбор, показываем view дальнейшего выбора и устанавливаем колбэк
        if (vehicles.size > 1) {
            binding.changeButton.visibility = VISIBLE
            binding.changeButton.setOnClickListener {
                onVehicleSelectClick()
            }
        } else {
            binding.changeButton.setOnClickListener(null)
            binding.changeButton.visibility = GONE
        }
    }
}
