/*
 * Wires up and renders the daily medal fragment's views. init must run before bind: bind's Loaded
 * branch casts listView.adapter to the DailyAdapter that init installs. bind maps each ScreenState
 * to which of the error container, list and progress bar is visible.
 */
package com.melriro.telematics.dailymedal

import androidx.core.view.isVisible
import com.melriro.telematics.dailymedal.DailyMedalView.ScreenState.Error
import com.melriro.telematics.dailymedal.DailyMedalView.ScreenState.Loaded
import com.melriro.telematics.dailymedal.DailyMedalView.ScreenState.Loading
import com.melriro.telematics.dailymedal.DailyMedalView.State
import com.melriro.telematics.dailymedal.adapter.DailyAdapter
import com.melriro.telematics.databinding.DailyMedalFragmentBinding
import com.melriro.telematics.preferences.FireStoreProvider

fun DailyMedalFragmentBinding.init(fireStoreProvider: FireStoreProvider,
                                   onTripSelected: (tripId: String) -> Unit,
                                   onInfoButtonClick: () -> Unit,
                                   onRefreshButtonClick: () -> Unit) {
    listView.adapter = DailyAdapter(fireStoreProvider, onTripSelected, onInfoButtonClick)
    errorContainer.init(onRefreshButtonClick)
}

fun DailyMedalFragmentBinding.bind(state: State) {
    when (val screenState = state.screenState) {
        is Error -> {
            errorContainer.bind(screenState.errorType, state.retryButtonState)
            errorContainer.isVisible = true
            listView.isVisible = false
            progressBar.isVisible = false
        }

        Loading -> {
            // When retrying from the error screen, the error view stays up and only its retry
            // button state changes, so the spinner is not laid over it. Loading leaves the list's
            // visibility as it was.
            if (!errorContainer.isVisible) {
                progressBar.isVisible = true
            }
            errorContainer.bindErrorState(state.retryButtonState)
        }

        Loaded -> {
            errorContainer.isVisible = false
            listView.isVisible = true
            progressBar.isVisible = false
            // This throws if init has not set a DailyAdapter on the list.
            val adapter = listView.adapter as DailyAdapter
            adapter.submitList(state.listItems)
        }
    }
}
