/*
 * Drives the pairing start screen: the view sends events to handleEvent, which either recomputes
 * the screen state or emits a one-shot effect for navigation-style actions. State starts as
 * Loading and changes only on CheckPermissions, to PermissionsError when a required permission is
 * missing or to ShowContent with the provider's pairing content otherwise. State changes go
 * through copy-based extension helpers passed to setState, and effects come from small factory
 * functions passed to playEffect.
 */
package com.melriro.telematics.pairing.start

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.data.permissions.PermissionsHelper
import com.melriro.telematics.pairing.ScreenContentProvider
import kotlinx.coroutines.launch

internal class PairingViewModel(private val appContext: Context,
                             private val screenContentProvider: ScreenContentProvider
                             ) : UdfViewModel<PairingView.State, PairingView.Effect, PairingView.Event>(
    "Pairing",
    PairingView.State(PairingView.ScreenState.Loading)
) {

    override fun handleEvent(event: PairingView.Event) {
        when (event) {
            is PairingView.Event.CheckPermissions -> checkPermissions()
            PairingView.Event.ConnectToCar -> playEffect { connectToCarEffect() }
            PairingView.Event.ConnectToDriveDot -> playEffect { connectToDriveDotEffect() }
            PairingView.Event.MoreOptions -> playEffect { moreOptionsEffect() }
            PairingView.Event.OpenPermissions -> playEffect { openPermissionsEffect() }
        }
    }

    /**
     * The check runs again on every call, so sending CheckPermissions after the user grants
     * permissions moves the screen from PermissionsError to ShowContent.
     */
    private fun checkPermissions() {
        if (!PermissionsHelper.hasAllRequiredPermissions(appContext)) {
            setState { withPermissionsError() }
        } else {
            // Content is set from a coroutine in viewModelScope, which is cancelled when the
            // ViewModel is cleared; until it runs, the previous state remains.
            viewModelScope.launch {
                val content = screenContentProvider.pairingContent
                setState { withContent(content) }
            }
        }
    }

    private fun PairingView.State.withPermissionsError() = copy(screenState = PairingView.ScreenState.PermissionsError)

    private fun PairingView.State.withContent(content: PairingView.PairingContent) = copy(
        screenState = PairingView.ScreenState.ShowContent(content))

    private fun connectToCarEffect() = PairingView.Effect.ConnectToCar

    private fun connectToDriveDotEffect() = PairingView.Effect.ConnectToDriveDot

    private fun moreOptionsEffect() = PairingView.Effect.MoreOptions

    private fun openPermissionsEffect() = PairingView.Effect.OpenPermissions

}
