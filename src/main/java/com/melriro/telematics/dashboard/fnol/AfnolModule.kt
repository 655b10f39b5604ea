/*
 * Registers the Koin bindings for this flow. Each entry is a factory, so every request builds a
 * new object, and each get() resolves its argument by type from the container.
 */
package com.melriro.telematics.dashboard.fnol

import com.melriro.telematics.dashboard.fnol.data.AFNOLSetUpRepository
import com.melriro.telematics.dashboard.fnol.data.IAFNOLSetUpRepository
import com.melriro.telematics.dashboard.fnol.data.IUpdateUserProfileRepository
import com.melriro.telematics.dashboard.fnol.data.UpdateUserProfileRepository
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLAddContactViewModel
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLSetUpViewModel
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.utils.UserProfileHolder
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

val afnolModule = module {
    // Bound to the interface, so consumers must ask for IAFNOLSetUpRepository and not the concrete
    // class.
    factory<IAFNOLSetUpRepository> { AFNOLSetUpRepository(get()) }
    factory { AFNOLSetUpViewModel(get(), get(), get(), get()) }
    factory { AFNOLAddContactViewModel(get(), get(), get(), get()) }
    // Because this is a factory, Session is queried again on every request instead of the result
    // being cached.
    factory {
        Session.getInstance().getUserProfile(get())
    }
    factory {
        UserProfileHolder(get())
    }
    // The IO dispatcher is passed directly here, not resolved from the container.
    factory<IUpdateUserProfileRepository> { UpdateUserProfileRepository(get(), get(), Dispatchers.IO) }
}
