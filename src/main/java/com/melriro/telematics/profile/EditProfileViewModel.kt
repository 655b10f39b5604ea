/*
 * Drives the edit-profile screen's save and account-deletion flows and reports their progress
 * through one StateFlow of State values. Each public action first sets Loading, then hands its
 * work to TelematicsRequestsManager as an AsyncTask-type queued request. The result callback maps
 * success, server errors and missing data onto distinct terminal states. The state starts as
 * HideLoading. Every write goes through the private mutable flow, so observers only see the
 * read-only view.
 */
package com.melriro.telematics.profile

import androidx.lifecycle.ViewModel
import com.melriro.telematics.CoroutineAsync
import com.melriro.telematics.authentication.onboarding.activation.deleteUser.DeleteUserRepository
import com.melriro.telematics.network.QueuedRequest
import com.melriro.telematics.network.RequestType
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.profile.model.ProfileUpdateUseCase
import com.melriro.telematics.profile.model.UserProfileResponse
import com.melriro.telematics.utils.NetworkException
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditProfileViewModel(
  private val profileUpdateUseCase: ProfileUpdateUseCase,
  private val deleteUserRepository: DeleteUserRepository
) : ViewModel() {

  sealed class State {
    object Loading : State()
    object HideLoading : State()
    object UserDeleted : State()
    object NetworkError : State()
    object ProfileSaveError : State()
    object UserDeleteError : State()
    data class ProfileSaved(val data: UserProfile) : State()
  }

  private val mutableState = MutableStateFlow<State>(State.HideLoading)
  private val stateFlow = mutableState.asStateFlow()

  val state: StateFlow<State>
    get() = stateFlow

  /**
   * Receives the response for updateProfile. A success response still counts as a save error when
   * its profile is null or fails isValid, so only a usable profile reaches ProfileSaved.
   */
  private fun handleProfileResponse(response: UserProfileResponse) {
    when (response) {
      is UserProfileResponse.ErrorResponse -> {
        mutableState.value = mapErrorToState(response.errorCode)
      }
      is UserProfileResponse.SuccessResponse -> {
        val userProfile = response.userProfile
        mutableState.value = if (userProfile == null) {
          State.ProfileSaveError
        } else if (userProfile.isValid) {
          State.ProfileSaved(userProfile)
        } else {
          State.ProfileSaveError
        }
      }
    }
  }

  /**
   * Only a missing connection gets its own state. NO_INTERNET_CONNECTION yields NetworkError, and
   * any other code, including null, falls back to ProfileSaveError.
   */
  private fun mapErrorToState(errorCode: NetworkException.ErrorCode?) = when (errorCode) {
    NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> State.NetworkError
    else -> State.ProfileSaveError
  }

  fun deleteUser(userId: String) {
    mutableState.value = State.Loading
    TelematicsRequestsManager.addRequest(
      QueuedRequest(
        null,
        object :
          CoroutineAsync<Any?, Any?, DeleteUserRepository.DeleteUserResult?>() {
          @SuppressWarnings("WrongThread")
          override fun doInBackground(vararg params: Any?): DeleteUserRepository.DeleteUserResult? {
            return deleteUserRepository.deleteUser(userId = userId)
          }

          override fun onPostExecute(result: DeleteUserRepository.DeleteUserResult?) {
            super.onPostExecute(result)
            // A null result returns without writing a state, so the Loading value set in
            // deleteUser remains current.
            if (result == null) {
              return
            }
            // Any result other than Success becomes UserDeleteError.
            mutableState.value = when(result) {
              is DeleteUserRepository.DeleteUserResult.Success -> State.UserDeleted
              else -> State.UserDeleteError
            }
          }

        },
        RequestType.AsyncTask,
        null
      )
    )
  }

  fun updateProfile(userProfile: UserProfile, userAvatar: File?) {
    mutableState.value = State.Loading
    // handleProfileResponse is passed to the use case as a callback, which is how this action's
    // outcome reaches the state flow. The use case object itself is then queued on the next line.
    profileUpdateUseCase.updateUserAvatar(userProfile, userAvatar, this::
    handleProfileResponse)
    TelematicsRequestsManager.addRequest(QueuedRequest(null, profileUpdateUseCase, RequestType.AsyncTask, null))
  }
}
