/*
 * Saves an edited profile and avatar, and reports progress through a state flow that the UI
 * observes. updateProfile sets Loading and hands the use case a result callback. It then queues
 * that same use case as a request with TelematicsRequestsManager. The callback turns the response
 * into one final state.
 */
package com.melriro.telematics.profile.activation

import androidx.lifecycle.ViewModel
import com.melriro.telematics.network.QueuedRequest
import com.melriro.telematics.network.RequestType
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.profile.model.ProfileUpdateUseCase
import com.melriro.telematics.profile.model.UserProfileResponse
import com.melriro.telematics.utils.NetworkException
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NewAccountEditProfileViewModel(
        private val updateUseCase: ProfileUpdateUseCase
) : ViewModel() {

    /**
     * Starts at HideLoading, so an observer sees no spinner before any save.
     */
    private val mutableState = MutableStateFlow<State>(State.HideLoading)
    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Only a lost connection and an expired service ticket get their own states; every other error
     * code becomes ProfileSaveError.
     */
    private fun mapErrorToState(errorCode: NetworkException.ErrorCode): State = when (errorCode) {
        NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> State.NetworkError
        NetworkException.ErrorCode.SERVICE_TICKET_EXPIRED -> State.CallWithReAuthentication
        else -> State.ProfileSaveError
    }

    fun updateProfile(userProfile: UserProfile, userAvatar: File?) {
        mutableState.value = State.Loading
        updateUseCase.updateUserAvatar(userProfile, userAvatar) { userProfileResponse ->
            when (userProfileResponse) {
                is UserProfileResponse.SuccessResponse -> {
                    val profile = userProfileResponse.userProfile
                    when {
                        // A success with no profile, or with one that fails isValid, is still
                        // reported as a save error.
                        profile !== null -> {
                            if (profile.isValid()) mutableState.value = State.ProfileSaved(profile)
                            else mutableState.value = State.ProfileSaveError
                        }
                        else -> mutableState.value = State.ProfileSaveError
                    }
                }

                is UserProfileResponse.ErrorResponse -> {
                    mutableState.value = mapErrorToState(userProfileResponse.errorCode)
                }
            }
        }
        val request = QueuedRequest(null, updateUseCase, RequestType.AsyncTask, null)
        TelematicsRequestsManager.addRequest(request)
    }

    /**
     * Only ProfileSaved carries data; the other states are singletons, so observers compare them
     * by identity.
     */
    sealed class State {
        data class ProfileSaved(val data: UserProfile) : State()
        object Loading : State()
        object HideLoading : State()
        object ProfileSaveError : State()
        object NetworkError : State()
        object CallWithReAuthentication : State()
    }
}
