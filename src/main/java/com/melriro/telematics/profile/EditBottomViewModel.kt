/*
 * Sends a user's profile edit through a request queue and reports the outcome as a `StateFlow` of
 * `State` values. `updateProfile` sets `Loading` and gives the use case a callback. It then
 * enqueues the use case, and `handleProfileResponse` turns the response into the next state. Name
 * validation runs separately on the IO dispatcher.
 */
package com.melriro.telematics.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import com.melriro.telematics.authentication.onboarding.activation.FormValidator
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.QueuedRequest
import com.melriro.telematics.network.RequestType
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.profile.model.ProfileUpdateUseCase
import com.melriro.telematics.profile.model.UserProfileResponse
import com.melriro.telematics.utils.NetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditBottomViewModel(
    private val profileUpdateUseCase: ProfileUpdateUseCase,
    private val formValidator: FormValidator
) : ViewModel() {

    sealed class State {
        object HideLoading : State()
        object Loading : State()
        object NetworkError : State()
        object ProfileSaveError : State()
        data class ProfileUpdated(val data: UserProfile) : State()
    }

    /**
     * Starts at `HideLoading`, so observers get a non-loading value before any update is
     * requested.
     */
    private val mutableState = MutableStateFlow<State>(State.HideLoading)

    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Only a missing connection maps to `NetworkError`; every other error code becomes
     * `ProfileSaveError`.
     */
    private fun mapErrorToState(errorCode: NetworkException.ErrorCode): State =
        when (errorCode) {
            NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> State.NetworkError
            else -> State.ProfileSaveError
        }

    /**
     * A success response whose profile is null or fails `isValid()` still ends in
     * `ProfileSaveError`. Only a valid profile is stored and emitted.
     */
    private fun handleProfileResponse(context: Context, response: UserProfileResponse) {
        when (response) {
            is UserProfileResponse.SuccessResponse -> {
                val userProfile = response.userProfile
                if (userProfile == null) {
                    mutableState.value = State.ProfileSaveError
                } else {
                    if (userProfile.isValid()) {
                        // The profile is saved to the session before `ProfileUpdated` is emitted,
                        // so observers reacting to that state already find the session updated.
                        Session.getInstance().setUserProfile(context, userProfile)
                        mutableState.value = State.ProfileUpdated(userProfile)
                    } else {
                        mutableState.value = State.ProfileSaveError
                    }
                }
            }
            is UserProfileResponse.ErrorResponse -> {
                mutableState.value = mapErrorToState(response.errorCode)
            }
        }
    }

    fun updateProfile(userProfile: UserProfile, context: Context) {
        mutableState.value = State.Loading
        // The callback is registered before the request is queued, so the response has a handler
        // when it arrives.
        profileUpdateUseCase.setRequestData(userProfile) { response ->
            handleProfileResponse(context, response)
        }
        val updateProfileQueuedRequest =
            QueuedRequest(null, profileUpdateUseCase, RequestType.AsyncTask, null)
        TelematicsRequestsManager.addRequest(updateProfileQueuedRequest)
    }

    /**
     * Runs the validator on the IO dispatcher and returns its result to the suspended caller.
     */
    suspend fun validateName(name: String) =
        withContext(Dispatchers.IO) {
            formValidator.isNameValid(name)
        }
}
