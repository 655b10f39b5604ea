/*
 * Koin wiring for the forgot-password screen: the use case is built from a PasswordRepository
 * taken from the container, and the view model receives that use case together with a
 * FireStoreProvider.
 */
package com.melriro.telematics.authentication.onboarding.activation.forgotPassword

import com.melriro.telematics.authentication.onboarding.activation.forgotPassword.domain.ForgotPasswordUseCase
import com.melriro.telematics.authentication.onboarding.activation.forgotPassword.view.ForgotPasswordViewModel
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain.PasswordRepository
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val forgotPasswordModule: Module = module {

    // factory builds a fresh use case each time one is requested, instead of sharing one instance.
    factory { ForgotPasswordUseCase(get<PasswordRepository>()) }

    viewModel {
        ForgotPasswordViewModel(
            get<ForgotPasswordUseCase>(),
            get<FireStoreProvider>()
        )
    }
}
