/*
 * Drives the forgot-password screen by publishing ScreenState values through a read-only StateFlow
 * backed by a private mutable one. getContentFromFireStore fills the screen text from a string
 * lookup, while requestCode runs the use case inside viewModelScope and maps its PasswordResult to
 * a matching state, bracketed by progress states.
 */
package com.melriro.telematics.authentication.onboarding.activation.forgotPassword.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.activation.forgotPassword.domain.ForgotPasswordUseCase
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain.PasswordRepository
import com.melriro.telematics.preferences.FireStoreProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val fireStore: FireStoreProvider
) : ViewModel() {

    /**
     * Starts at HideProgress so a collector shows no spinner before any request; only this class
     * writes to it.
     */
    private val mutableState: MutableStateFlow<ScreenState> =
        MutableStateFlow(ScreenState.HideProgress)

    val state: StateFlow<ScreenState> =
        mutableState.asStateFlow()

    /**
     * Runs synchronously and replaces whatever state is current, including a progress or result
     * state.
     */
    fun getContentFromFireStore() {
        mutableState.value = ScreenState.ShowContent(
            content = fireStore.getString(R.string.forgotten_password_content)
        )
    }

    fun requestCode(userName: String) {
        // The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {

            mutableState.value = ScreenState.ShowProgress

            val result: PasswordRepository.PasswordResult = forgotPasswordUseCase.execute(userName)

            // Each result maps to the state of the same name, e.g. NetworkError becomes
            // ScreenState.NetworkError.
            when (result) {
                PasswordRepository.PasswordResult.NetworkError -> mutableState.value = ScreenState.NetworkError
                PasswordRepository.PasswordResult.OtherError -> mutableState.value = ScreenState.OtherError
                PasswordRepository.PasswordResult.Success -> mutableState.value = ScreenState.Success
            }

            mutableState.value = ScreenState.HideProgress
        }
    }

    /**
     * ShowContent is the only state carrying data.
     */
    sealed class ScreenState {
        object ShowProgress : ScreenState()
        object HideProgress : ScreenState()
        object Success : ScreenState()
        object NetworkError : ScreenState()
        object OtherError : ScreenState()
        data class ShowContent(val content: String) : ScreenState()
    }
}
