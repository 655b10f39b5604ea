/*
 * Answers the sheet's only event by storing that the get-started modal was accepted, then playing
 * Close, which the fragment turns into dismissal and navigation.
 */
package com.melriro.telematics.getStarted.modal

import android.content.SharedPreferences
import androidx.core.content.edit
import com.melriro.telematics.base.udf.UdfViewModel

class GetStartedBottomSheetViewModel(
    private val preferences: SharedPreferences
) : UdfViewModel<GetStartedBottomSheetView.State, GetStartedBottomSheetView.Effect, GetStartedBottomSheetView.Event>(
    SCREEN_NAME,
    GetStartedBottomSheetView.State
) {
    override fun handleEvent(event: GetStartedBottomSheetView.Event) {
        when (event) {
            GetStartedBottomSheetView.Event.FinishAppConfigurationClicked -> {
                // The core-ktx edit applies asynchronously by default, so Close is played without
                // waiting for the flag to reach disk.
                preferences.edit { putBoolean("IS_GET_STARTED_MODAL_ACCEPTED", true) }
                playEffect { closeEffect() }
            }
        }
    }

    private fun closeEffect() = GetStartedBottomSheetView.Effect.Close

    companion object {
        /**
         * SCREEN_NAME has the same value as the fragment's tag but is a separate constant, so
         * changing one leaves the other unchanged.
         */
        private const val SCREEN_NAME = "GetStartedBottomSheet"
    }
}
