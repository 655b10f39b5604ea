/*
 * Holds the remove-guest screen state as a StateFlow that starts at HideLoading. Each removeGuests
 * call sets Loading, gives RemoveGuestDriverUseCase the guest id, vehicle ids and a result
 * callback, and then queues it on TelematicsRequestsManager. The callback maps a null error to
 * OnUsersRemoved and any NetworkException to OnUsersRemovedError.
 */
package com.melriro.telematics.profile

import androidx.lifecycle.ViewModel
import com.melriro.telematics.network.QueuedRequest
import com.melriro.telematics.network.RequestType
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.profile.RemoveGuestViewModel.State.HideLoading
import com.melriro.telematics.profile.RemoveGuestViewModel.State.Loading
import com.melriro.telematics.profile.RemoveGuestViewModel.State.OnUsersRemoved
import com.melriro.telematics.profile.RemoveGuestViewModel.State.OnUsersRemovedError
import com.melriro.telematics.profile.model.RemoveGuestDriverUseCase
import com.melriro.telematics.utils.NetworkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RemoveGuestViewModel(
        private val removeGuestUseCase: RemoveGuestDriverUseCase)
    : ViewModel() {

    private val mutableState = MutableStateFlow<State>(HideLoading)

    /**
     * This exposes a read-only view, so only this class changes the state.
     */
    private val stateFlow: StateFlow<State> = mutableState.asStateFlow()

    val state: StateFlow<State>
        get() = stateFlow

    sealed class State {
        object HideLoading : State()
        object Loading : State()
        object OnUsersRemoved : State()
        object OnUsersRemovedError : State()
    }

    fun removeGuests(userId: String, vehiclesIds: Array<String>) {
        // Loading is published before the request is queued, so the progress bar shows before any
        // result can arrive.
        mutableState.value = Loading

        // The callback is registered before queueing, because the queued use case reports its
        // outcome through it.
        removeGuestUseCase.setRequestData(userId, vehiclesIds) { error ->
            onRemoveResult(error)
        }

        TelematicsRequestsManager.addRequest(
                QueuedRequest(
                        null,
                        removeGuestUseCase,
                        RequestType.AsyncTask,
                        null
                )
        )
    }

    private fun onRemoveResult(error: NetworkException?) {
        // HideLoading is immediately overwritten by the final state. A collector may never observe
        // it, so the fragment must not rely on it.
        mutableState.value = HideLoading
        if (error == null) mutableState.value = OnUsersRemoved
        else mutableState.value = OnUsersRemovedError
    }
}
