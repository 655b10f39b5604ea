/*
 * Runs the guest-invite request and publishes its progress as a state stream. inviteGuests sets
 * Loading and hands the data to the use case along with a callback. When the callback receives the
 * response, it maps it to a network-error, error or success state. Observers collect state to
 * drive the UI.
 */
package com.melriro.telematics.profile

import androidx.lifecycle.ViewModel

import com.android.volley.NetworkResponse
import com.melriro.telematics.profile.model.InviteGuestData
import com.melriro.telematics.profile.model.InviteGuestDriverUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InviteGuestViewModel(private val inviteGuestUseCase: InviteGuestDriverUseCase) : ViewModel() {

    /**
     * HideLoading is the initial state, and it is also set again just before each outcome state.
     */
    sealed class State {
        object HideLoading : State()
        object Loading : State()
        object OnInviteSuccessful : State()
        object OnInviteError : State()
        object OnInviteNetworkError : State()
    }

    /**
     * Only this class writes the mutable flow; outside code sees it through the read-only state.
     */
    private val mutableState = MutableStateFlow<State>(State.HideLoading)

    val state: StateFlow<State> = mutableState.asStateFlow()

    fun inviteGuests(userInfo: InviteGuestData) {
        // Loading is published before the request is handed off, so the UI shows progress even
        // when the response returns quickly.
        mutableState.value = State.Loading
        inviteGuestUseCase.setRequestData(userInfo) { response -> onInviteResponse(this, response) }
    }

    // A null response means the request failed; 204 means the invite was not accepted
    private fun onInviteResponse(model: InviteGuestViewModel, response:NetworkResponse?){
        // StateFlow conflates values, so a slow collector may see only the outcome that follows
        // HideLoading.
        model.mutableState.value = State.HideLoading
        when (response) {
            null -> {
                model.mutableState.value= State.OnInviteNetworkError
            }
            else -> {
                // Any other status, for example 200 or 201, falls through to success; no other
                // code is checked here.
                if (response.statusCode == 204) {
                    model.mutableState.value= State.OnInviteError
                } else {
                    model.mutableState.value = State.OnInviteSuccessful
                }
            }
        }
    }
}
