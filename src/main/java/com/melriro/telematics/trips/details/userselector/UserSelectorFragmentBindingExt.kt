/*
 * Draws a DriverSelectorView.State onto the driver-selection layout and wires its buttons. bind
 * rebuilds the list adapter and sets every widget from the given state, with all texts taken from
 * fireStoreProvider. init only attaches the cancel and change-driver click callbacks.
 */
package com.melriro.telematics.trips.details.userselector

import androidx.core.view.isVisible
import com.melriro.telematics.R
import com.melriro.telematics.databinding.UserSelectorFragmentBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleUserLocal
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

fun UserSelectorFragmentBinding.bind(
    fireStoreProvider: FireStoreProvider,
    state: DriverSelectorView.State,
    onDriverSelected: (VehicleUserLocal) -> Unit
) {
    // A new adapter is built on each bind, with drivers sorted by full name. The selected id is
    // passed so the adapter can mark the current choice.
    vehiclesList.adapter = DriverSelectorAdapter(
        state.drivers.sortedBy { it.fullName },
        state.selectedDriverId,
        onDriverSelected
    )
    val isLoading = state.screenState == DriverSelectorView.ScreenState.Loading
    // enabled whenever a driver is selected, except while loading
    changeDriverButton.isEnabled = state.selectedDriverId != null && !isLoading
    // While loading, the label is cleared so that only the progress view shows on the button.
    changeDriverButton.text = if (isLoading) null else fireStoreProvider.getString(R.string.trip_edit_change_driver)
    // With no error the text is set to empty and the view is also hidden, so an old message does
    // not linger.
    errorMessage.setText(if (state.errorMessageResId != null) {
        fireStoreProvider.getString(state.errorMessageResId)
    } else {
        ""
    })
    errorMessage.isVisible = state.errorMessageResId != null
    changeButtonProgress.isVisible = isLoading
    titleText.setHtmlText(fireStoreProvider.getString(R.string.trip_edit_title))
    bodyText.setHtmlText(fireStoreProvider.getString(R.string.trip_edit_body))
}

fun UserSelectorFragmentBinding.init(onCancel: () -> Unit, onChangeDriver: () -> Unit) {
    cancelButton.setOnClickListener { onCancel() }
    changeDriverButton.setOnClickListener { onChangeDriver() }
}
