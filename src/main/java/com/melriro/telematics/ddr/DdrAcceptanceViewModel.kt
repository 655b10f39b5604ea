/*
 * Turns the screen's events into consent submissions and one-off effects. Cancelling sends a false
 * consent for the given user through the repository and shows the loading state while the call
 * runs. On success it goes back, and on failure it shows a mapped error message; either way the
 * state returns to loaded first. Accepting sends nothing from here and only asks the screen to
 * open the settings screen.
 */
package com.melriro.telematics.ddr

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope

import com.melriro.telematics.R
import com.melriro.telematics.base.provider.ErrorResult
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.network.api.ddr.DdrConsentRepository
import com.melriro.telematics.network.api.ddr.DdrConsentRepositoryError

import kotlinx.coroutines.launch

class DdrAcceptanceViewModel(
    private val ddrConsentRepository: DdrConsentRepository,
    private val userId: String
) : UdfViewModel<DdrAcceptanceView.State, DdrAcceptanceView.Effect, DdrAcceptanceView.Event>(
    "DdrAcceptance",
    DdrAcceptanceView.State(
        screenState = DdrAcceptanceView.ScreenState.Loaded
    )
) {

    override fun handleEvent(event: DdrAcceptanceView.Event) = when (event) {
        DdrAcceptanceView.Event.Cancel -> submitConsent(false)
        DdrAcceptanceView.Event.AcceptDdrConsent -> playEffect { openSettingsEffect() }
    }

    /**
     * Network errors and ErrorResult map to the network message; any other throwable maps to the
     * generic one.
     */
    @StringRes
    private fun errorMessageRes(error: Throwable) = when (error) {
        is DdrConsentRepositoryError.NetworkError,
        is ErrorResult -> R.string.error_network
        else -> R.string.generic_error
    }

    private fun openSettingsEffect() = DdrAcceptanceView.Effect.OpenDdrSettingsScreen

    private fun submitConsent(consent: Boolean) {
        // Loading is set synchronously, before the coroutine starts, so the progress bar appears
        // even if the call returns at once.
        setState { toLoadingState() }
        viewModelScope.launch {
            ddrConsentRepository.setUserConsentInfo(userId, consent)
                .onSuccess {
                    setState { toLoadedState() }
                    playEffect { goBackEffect() }
                }
                .onFailure { error ->
                    setState { toLoadedState() }
                    playEffect { DdrAcceptanceView.Effect.ShowError(errorMessageRes(error)) }
                }
        }
    }

    private fun DdrAcceptanceView.State.toLoadingState() = copy(
        screenState = DdrAcceptanceView.ScreenState.Loading
    )

    private fun DdrAcceptanceView.State.toLoadedState() = copy(
        screenState = DdrAcceptanceView.ScreenState.Loaded
    )

    private fun goBackEffect() = DdrAcceptanceView.Effect.GoBack

    companion object
}
