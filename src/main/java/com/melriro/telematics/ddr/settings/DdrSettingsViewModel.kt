/*
 * Backs the distracted-driving settings screen: it turns view events into state changes and
 * one-shot effects, and keeps the DDR switch in step with the consent stored on the server. The
 * initial state reads the repository's local flag synchronously. Toggle events either ask for
 * confirmation or write the new consent. A write needs a user id, which awaitUserId polls for
 * before any network call. Whenever a write or lookup fails, the code shows an error effect and
 * then reloads consent, so the screen never stays in Loading and the switch shows the server's
 * value.
 */
package com.melriro.telematics.ddr.settings

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.provider.ErrorResult
import com.melriro.telematics.base.provider.isServerUnderMaintenance
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.api.ddr.DdrConsentRepository
import com.melriro.telematics.network.api.ddr.DdrConsentRepositoryError
import com.melriro.telematics.network.api.ddr.model.UserConsentInfo
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DdrSettingsViewModel(
    private val ddrConsentRepository: DdrConsentRepository,
    private val sessionProvider: SessionProvider,
    private val appContext: Context,
) : UdfViewModel<DdrSettingsView.State, DdrSettingsView.Effect, DdrSettingsView.Event>(
    name = "DistractedDrivingSettings",
    initialState = DdrSettingsView.State(
        screenState = DdrSettingsView.ScreenState.Loaded,
        ddrEnabled = ddrConsentRepository.isDdrEnabled(),
    ),
) {

    override fun handleEvent(event: DdrSettingsView.Event) {
        when (event) {
            is DdrSettingsView.Event.ToggleChanged -> {
                // Only switching off a feature that is currently on needs confirmation. Switching
                // on, or a stale "off" event while already off, writes straight away.
                if (!event.checked && currentState.ddrEnabled) {
                    playEffect { confirmTurnOffEffect() }
                } else {
                    setDdrEnabled(event.checked)
                }
            }
            // Reached after the user accepts the ShowConfirmTurnOff dialog, so this is the only
            // path that writes false from an enabled state.
            DdrSettingsView.Event.ConfirmDdrTurnOff -> setDdrEnabled(false)
            // Leaves state untouched; the effect alone tells the view the turn-off was abandoned.
            DdrSettingsView.Event.CancelDdrTurnOff -> playEffect { cancelTurnOffEffect() }
            DdrSettingsView.Event.ShowExampleClicked -> playEffect { showExampleEffect() }
        }
    }

    private fun confirmTurnOffEffect() = DdrSettingsView.Effect.ShowConfirmTurnOff

    private fun cancelTurnOffEffect() = DdrSettingsView.Effect.CancelTurnOff

    private fun showExampleEffect() = DdrSettingsView.Effect.ShowExampleBottomSheet

    /**
     * Runs in viewModelScope, so the write is cancelled if the ViewModel is cleared. The state
     * stays Loading until success, or until fetchConsentInfo ends the flow.
     */
    private fun setDdrEnabled(enable: Boolean) {
        viewModelScope.launch {
            setState { withLoadingState(this) }
            val userId = awaitUserId()
            if (userId != null) {
                ddrConsentRepository.setUserConsentInfo(userId, enable)
                    .onSuccess {
                        Log.d(TAG, "set ddr to: $it")
                        // The state changes to the new value only after the server accepts the
                        // write.
                        setState { withDdrEnabled(enable, this) }
                        playEffect { toggleDdrEffect(enable) }
                    }
                    .onFailure {
                        Log.e(TAG, "set ddr error: $it")
                        handleConsentError(it)
                        // After a failed write, reloads from the server so the switch matches the
                        // stored consent rather than the value the user asked for.
                        fetchConsentInfo()
                    }
            } else {
                Log.e(TAG, "Unable to get userId")
                playEffect { sessionErrorEffect() }
                fetchConsentInfo()
            }
        }
    }

    private fun withLoadingState(state: DdrSettingsView.State): DdrSettingsView.State =
        state.copy(
            screenState = DdrSettingsView.ScreenState.Loading,
        )

    private fun sessionErrorEffect() = DdrSettingsView.Effect.ShowError(Exception("Session not started"))

    private fun withDdrEnabled(enable: Boolean, state: DdrSettingsView.State): DdrSettingsView.State =
        state.copy(
            screenState = DdrSettingsView.ScreenState.Loaded,
            ddrEnabled = enable,
        )

    private fun toggleDdrEffect(enable: Boolean) = DdrSettingsView.Effect.ToggleDdrFeature(enable)

    /**
     * Every branch ends with a setState that sets Loaded, so callers that set Loading can rely on
     * this to clear it.
     */
    private suspend fun fetchConsentInfo() {
        val userId = awaitUserId()
        if (userId != null) {
            ddrConsentRepository.getUserConsentInfo(userId)
                .onSuccess { info ->
                    Log.d(TAG, "ddr enabled: $info")
                    setState { withConsentInfo(info, this) }
                }
                .onFailure {
                    Log.e(TAG, "get ddr error: $it")
                    handleConsentError(it)
                    setState { withLoadedState(this) }
                }
        } else {
            Log.e(TAG, "Unable to get userId")
            playEffect { sessionNotStartedEffect() }
            setState { withLoadedState(this) }
        }
    }

    private fun sessionNotStartedEffect() = DdrSettingsView.Effect.ShowError(Exception("Session not started"))

    private fun withConsentInfo(info: UserConsentInfo, state: DdrSettingsView.State): DdrSettingsView.State =
        state.copy(
            screenState = DdrSettingsView.ScreenState.Loaded,
            ddrEnabled = info.consentFlagValue == true,
        )

    private fun withLoadedState(state: DdrSettingsView.State): DdrSettingsView.State =
        state.copy(
            screenState = DdrSettingsView.ScreenState.Loaded,
        )

    private fun handleConsentError(throwable: Throwable) {
        when {
            // && binds tighter than ||, so this is two separate checks: a maintenance code on
            // either error type leads to the maintenance effect.
            throwable is ErrorResult && throwable.errorCode.isServerUnderMaintenance() ||
                throwable is DdrConsentRepositoryError.ServerError && throwable.code.isServerUnderMaintenance() ->
                playEffect { underMaintenanceEffect() }

            else -> playEffect { showErrorEffect(throwable) }
        }
    }

    private fun showErrorEffect(error: Throwable) = DdrSettingsView.Effect.ShowError(error)

    private fun underMaintenanceEffect() = DdrSettingsView.Effect.UnderMaintenanceError

    private suspend fun awaitUserId(): String? {
        // Polls the session for the user id, then falls back to the stored one
        var tryes = 0
        var userId: String? = sessionProvider.userId
        // Counting the tries: each pass increments, waits one second, then re-reads the id. The
        // break happens when tryes reaches 16, so the wait is about 16 seconds at most. An id that
        // appears on the last read is still kept.
        while (userId == null) {
            tryes++
            Log.e(TAG, "Session not started yet, $tryes waiting...")
            delay(1000)
            userId = sessionProvider.userId
            if (tryes > 15) {
                Log.e(TAG, "Session not started, break by timeout")
                break
            }
        }
        Log.d(TAG, "Continue..")
        if (userId == null) {
            // Fallback to the id saved in preferences. This can still be null, and the callers
            // treat that as a session error.
            userId = Session.getInstance().getUserIdFromPref(appContext)
            if (userId != null) {
                Log.e(TAG, "Session not started! use stored userId:$userId")
            } else {
                Log.e(TAG, "Session not started! userId is null")
            }
        }
        return userId
    }

    @Suppress("ConstPropertyName")
    companion object {
        private const val TAG = "DdrSettingsViewModel"
    }
}
