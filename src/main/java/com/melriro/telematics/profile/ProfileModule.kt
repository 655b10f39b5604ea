/*
 * Builds the Koin module for the profile feature. Use cases and InvitesProvider are registered as
 * factories, so each injection creates a new instance. View models are registered with viewModel,
 * which ties their lifetime to the Android ViewModel owner. Constructor arguments are resolved
 * through get() from definitions in whatever modules are loaded.
 */
package com.melriro.telematics.profile

import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.guests.InvitesProvider
import com.melriro.telematics.profile.activation.NewAccountEditProfileViewModel
import com.melriro.telematics.profile.model.InviteGuestDriverUseCase
import com.melriro.telematics.profile.model.ProfileUpdateUseCase
import com.melriro.telematics.profile.model.RemoveGuestDriverUseCase
import com.melriro.telematics.profile.screen.DriverProfileViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val profileModule = module {

    factory<ProfileUpdateUseCase> {
        ProfileUpdateUseCase(get())
    }

    factory<RemoveGuestDriverUseCase> {

        RemoveGuestDriverUseCase(get())
    }
    factory<InvitesProvider> {
        InvitesProvider(get())
    }
    factory<InviteGuestDriverUseCase> {
        // Each unnamed get() is resolved by the type of the constructor parameter in that
        // position, so all four dependencies must be defined somewhere in the loaded modules.
        InviteGuestDriverUseCase(
            get(),
            get(),
            get(),
            get()
        )
    }

    // Named arguments keep these injections tied to parameters rather than to their order.
    viewModel<DriverProfileViewModel> {
        DriverProfileViewModel(
            userProvider = get(),
            sessionProvider = get(),
            vehicleProvider = get(),
            session = Session.getInstance(),
            automobiles = Automobiles.getInstance(),
            appContext = get(),
            invitationRepository = get(),
            vehiclesRepository = get(),
            getStartPreferenceManager = get()
        )
    }

    // These are positional get() calls, so each one resolves by the type of its matching
    // constructor parameter.
    viewModel<EditProfileViewModel> {
        EditProfileViewModel(
            get(),
            get()
        )
    }
    viewModel<EditBottomViewModel> {
        EditBottomViewModel(
            profileUpdateUseCase = get(),
            formValidator = get()
        )
    }
    viewModel<RemoveGuestViewModel> {
        RemoveGuestViewModel(
            removeGuestUseCase = get()
        )
    }
    // Each new InviteGuestViewModel gets a fresh InviteGuestDriverUseCase from the factory above.
    viewModel<InviteGuestViewModel> {
        InviteGuestViewModel(
            inviteGuestUseCase = get()
        )
    }

    viewModel<NewAccountEditProfileViewModel> {
        NewAccountEditProfileViewModel(
            get()
        )
    }
}
