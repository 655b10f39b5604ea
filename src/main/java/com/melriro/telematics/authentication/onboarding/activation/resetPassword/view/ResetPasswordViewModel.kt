/*
 * Drives the reset-password screen: resetPassword runs the use case in viewModelScope and maps
 * each PasswordResult to a ScreenState, while getLogInListener hands out a login callback that
 * reports the login's result code. Both paths publish through one MutableStateFlow, exposed
 * read-only as state, emitting ShowProgress first and then HideProgress followed by an outcome
 * state.
 */
package com.melriro.telematics.authentication.onboarding.activation.resetPassword.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.authentication.LoginResultListener
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain.PasswordRepository.PasswordResult
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain.ResetPasswordUseCase
import com.melriro.telematics.utils.NetworkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    private val resetPasswordUseCase: ResetPasswordUseCase,
) : ViewModel() {

    private val mutableState: MutableStateFlow<ScreenState> =
        MutableStateFlow(ScreenState.HideProgress)
    /**
     * Read-only view for the UI; StateFlow keeps only the latest value, so a collector slower than
     * two back-to-back writes sees just the outcome state, not the HideProgress before it.
     */
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    // Shows progress right away; the returned listener hides it once login finishes.
    fun getLogInListener(): LoginResultListener {
        mutableState.value = ScreenState.ShowProgress
        return LoginResultListener() { task, resultCode ->
            mutableState.value = ScreenState.HideProgress
            mutableState.value = ScreenState.LoginSuccess(resultCode!!)
        }
    }

    fun resetPassword(
        userName: String,
        code: String,
        newPassword: String,
    ) {
        // Tied to the ViewModel's lifetime, so the reset is cancelled and no outcome is emitted
        // once the ViewModel is cleared.
        viewModelScope.launch {
            mutableState.value = ScreenState.ShowProgress
            when (resetPasswordUseCase.execute(userName, code, newPassword)) {
                PasswordResult.NetworkError -> {
                    mutableState.value = ScreenState.HideProgress
                    mutableState.value = ScreenState.NetworkError
                }
                PasswordResult.OtherError -> {
                    mutableState.value = ScreenState.HideProgress
                    mutableState.value = ScreenState.OtherError
                }

                PasswordResult.Success -> {
                    mutableState.value = ScreenState.HideProgress
                    mutableState.value = ScreenState.Success
                }
            }
        }
    }


    sealed class ScreenState {
        object ShowProgress : ScreenState()
        object HideProgress : ScreenState()
        object NetworkError : ScreenState()
        object OtherError : ScreenState()
        object Success : ScreenState()
        /**
         * Carries the error code that the login listener's callback receives as resultCode.
         */
        data class LoginSuccess(
            val data: NetworkException.ErrorCode,
        ) : ScreenState()

    }

}
