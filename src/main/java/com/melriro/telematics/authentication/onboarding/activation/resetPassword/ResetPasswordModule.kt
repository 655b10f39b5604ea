/*
 * Koin module wiring the reset-password chain: a repository over the NetworkClient and
 * Dispatchers.IO, a use case over it, and the view model over the use case.
 */
package com.melriro.telematics.authentication.onboarding.activation.resetPassword

import com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain.PasswordRepository
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain.ResetPasswordUseCase
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.view.ResetPasswordViewModel
import com.melriro.telematics.network.NetworkClient
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val resetPasswordModule: Module = module {

    // factory builds a new repository on each get, so no instance is shared.
    factory<PasswordRepository> {
        PasswordRepository(
            get<NetworkClient>(),
            Dispatchers.IO
        )
    }

    factory<ResetPasswordUseCase> {
        ResetPasswordUseCase(
            get<PasswordRepository>()
        )
    }

    // Scoped to the requesting owner, so it survives configuration changes.
    viewModel<ResetPasswordViewModel> {
        ResetPasswordViewModel(
            get<ResetPasswordUseCase>()
        )
    }

}
