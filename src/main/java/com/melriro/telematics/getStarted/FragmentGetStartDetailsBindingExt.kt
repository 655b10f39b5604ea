/*
 * Binds the get-started details screen to its binding. `bind` switches the vehicle progress
 * container and distance spinner per screen state. Once data is loaded, it fills the vehicle
 * avatar, the name and a start-bonus distance bar capped at 100 km. The vehicle it shows comes
 * from the `Automobiles` singleton and the session user id. `init` fills the static content from a
 * `GetStartContent` and wires the back button and up to three action buttons to caller callbacks.
 */
package com.melriro.telematics.getStarted

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.Toast
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.getStart.GetStartContent
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentGetStartDetailsBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.preferences.FireStoreProvider
import java.text.DecimalFormat
import kotlin.math.min
import unnamed.setHtmlText

@SuppressLint("SetTextI18n")
fun FragmentGetStartDetailsBinding.bind(state: GetStartedDetailsView.State, fireStoreProvider: FireStoreProvider) {
    when(state.screenState) {
        GetStartedDetailsView.ScreenState.Loading -> {
            this.vehicleProgressContainer.visibility = View.INVISIBLE
            this.distanceLoadProgress.visibility = View.VISIBLE
        }
        is GetStartedDetailsView.ScreenState.Loaded -> {
            val screenState = (state.screenState as GetStartedDetailsView.ScreenState.Loaded)
            val vehicle = screenState.vehicle
            val distance = screenState.distance
            // `bindLoadedState` makes the container visible, and only after that is the spinner
            // removed.
            bindLoadedState(this, vehicle, distance, fireStoreProvider)
            distanceLoadProgress.visibility = View.GONE
        }
        GetStartedDetailsView.ScreenState.Error -> {
            this.vehicleProgressContainer.visibility = View.INVISIBLE
            this.distanceLoadProgress.visibility = View.GONE
            Toast.makeText(root.context.applicationContext,
                root.context.getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
        }
        GetStartedDetailsView.ScreenState.LoadedSimpleScreen -> {
            this.vehicleProgressContainer.visibility = View.GONE
            distanceLoadProgress.visibility = View.GONE
        }
    }
}

// Picks the user's own vehicle with the greatest display name, or null if there is none.
private fun findFirstOwnedVehicle(automobiles: Automobiles, userId: String) : Automobiles.Vehicle? {
    return automobiles.vehicles?.filter {
        it.isOwner(userId)
    }?.sortedByDescending { it.displayName }?.firstOrNull()
}

/**
 * A null vehicle falls back to the generic vehicle drawable instead of per-vehicle avatar
 * information.
 */
private fun bindVehicleAvatar(binding: FragmentGetStartDetailsBinding, vehicle: Automobiles.Vehicle?) {
    if (vehicle != null)
        binding.vehicleAvatar.setAvatarInformation(binding.root.context, vehicle)
    else
        binding.vehicleAvatar.setVehicleGenericAvatar(binding.root.context, R.drawable.icon_genericvehicleavatar_tripdetails)
}

/**
 * The "#.#" pattern keeps at most one fractional digit and drops a trailing zero, so 12.34 gives
 * "12.3" and 100.0 gives "100". The decimal separator follows the default locale.
 */
fun formatNumber(number: Double): String {
    val decimalFormat = DecimalFormat("#.#")
    return decimalFormat.format(number)
}

/**
 * Vehicle choice depends on the distance. At zero distance, the currently selected vehicle is kept
 * only if the session user owns it; otherwise the owned vehicle from `findFirstOwnedVehicle` is
 * used. At any other distance, the vehicle is looked up by the id of the loaded `VehicleLocal`.
 */
private fun bindLoadedState(binding: FragmentGetStartDetailsBinding, vehicle: VehicleLocal, distance: Float, fireStoreProvider: FireStoreProvider) {
    val context = binding.root.context
    val myVehicles = Automobiles.getInstance()
    val userId = Session.getUserId(context)
    var selectedVehicle = myVehicles.selectedVehicle
    if(distance == 0f) {
        if(selectedVehicle == null || !selectedVehicle.isOwner(userId))
            selectedVehicle = findFirstOwnedVehicle(myVehicles!!, userId)
    } else {
        selectedVehicle = myVehicles.getVehicle(vehicle.vehicleId)
    }
    bindVehicleAvatar(binding, selectedVehicle)
    // If no `Automobiles` vehicle was found, the name falls back to the loaded `VehicleLocal`
    // display name, while the avatar stays generic.
    binding.vehicleName.text = selectedVehicle?.displayName ?: vehicle.displayName
    binding.vehicleProgressContainer.visibility = View.VISIBLE
    binding.progress.max = 100
    // The bar and the label are capped separately. Distance 57.8 gives bar value 57, because
    // `toInt` truncates, and label "57.8km ". Distance 130 gives bar value 100 and label "100km ".
    val cappedProgress = min(100, distance.toInt())
    val cappedProgressDisplayValue = if(distance >= 100) 100.0 else distance.toDouble()
    val progressDisplayValue = formatNumber(cappedProgressDisplayValue)
    binding.progress.setProgress(cappedProgress, true)
    // The tint switches to the full color at exactly 100, because `distance < 100` is then false.
    binding.progress.progressTintList = if(distance < 100) ColorStateList.valueOf(context.getColor(R.color.start_bonus_progress_color))
        else ColorStateList.valueOf(context.getColor(R.color.start_bonus_progress_full_color))
    binding.startBonusDistanceValue.text = "$progressDisplayValue"+"km "
    // The fixed "/ 100km " prefix matches the cap used for the bar above, and the rest of the text
    // comes from `fireStoreProvider`.
    binding.startBonusDistance.setHtmlText("/ 100km "+fireStoreProvider.getString(R.string.get_started_start_bonus_driven))
    binding.startBonusProgressTitle.setHtmlText(fireStoreProvider.getString(R.string.get_started_start_bonus_progress))

}

/**
 * `init` sets the icon, title, body and header image from the data's resources and HTML strings.
 * Button visibility and clicks are delegated to `bindActionButtons`.
 */
fun FragmentGetStartDetailsBinding.init(data: GetStartContent,
                                        onBackClicked: ()->Unit,
                                        onActionClicked: (Int, Boolean) -> Unit,
                                        onYesClicked: (Int) -> Unit,
                                        onNoClicked: () -> Unit) {
    icon.setImageResource(data.icon)
    title.setHtmlText(data.detailsTitle)
    body.setHtmlText(data.detailsBody)
    topBackground.setImageResource(data.detailsImage)
    bindActionButtons(this, data, onActionClicked, onYesClicked, onNoClicked)

    backBtn.setOnClickListener {
        onBackClicked()
    }
}

/**
 * Each of the three buttons is shown only when its title is non-null, and is otherwise set to
 * GONE. Both branches set visibility explicitly. The action button passes `destinationId` and
 * `isSelected`, the yes button passes only `destinationId`, and the no button passes nothing.
 */
private fun bindActionButtons(binding: FragmentGetStartDetailsBinding,
                              data: GetStartContent,
                              onActionClicked: (Int, Boolean) -> Unit,
                              onYesClicked: (Int) -> Unit,
                              onNoClicked: () -> Unit) {
    if(data.buttonTitle != null) {
        binding.actionBtn.setHtmlText(data.buttonTitle)
        binding.actionBtn.visibility = View.VISIBLE
        binding.actionBtn.setOnClickListener {
            onActionClicked(data.destinationId, data.isSelected)
        }
    } else {
        binding.actionBtn.visibility = View.GONE
    }

    if(data.buttonYes != null) {
        binding.actionYes.setHtmlText(data.buttonYes)
        binding.actionYes.visibility = View.VISIBLE
        binding.actionYes.setOnClickListener {
            onYesClicked(data.destinationId)
        }
    } else {
        binding.actionYes.visibility = View.GONE
    }

    if(data.buttonNo != null) {
        binding.actionNo.setHtmlText(data.buttonNo)
        binding.actionNo.visibility = View.VISIBLE
        binding.actionNo.setOnClickListener {
            onNoClicked()
        }
    } else {
        binding.actionNo.visibility = View.GONE
    }
}
