package com.melriro.telematics.messaging

import androidx.room.Room
import com.melriro.telematics.messaging.repository.MessagesDao
import com.melriro.telematics.messaging.repository.MessagesDatabase
import com.melriro.telematics.messaging.repository.MessagesRepository
import com.melriro.telematics.messaging.repository.MessagesRepositoryImpl
import com.melriro.telematics.messaging.ui.MessagingCenterViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Messaging centre: the stored messages (Room), their repository and the screen's view model.
 */
val messagingCenterModule = module {
    single<MessagesDao> {
        Room.databaseBuilder(androidApplication(), MessagesDatabase::class.java, "messages")
            .build()
            .messagesDao()
    }
    single<MessagesRepository> {
        MessagesRepositoryImpl(
            messagesDao = get(),
            fireStoreProvider = get(),
            vehiclesRepository = get(),
            appContext = androidApplication(),
        )
    }
    viewModel<MessagingCenterViewModel> {
        MessagingCenterViewModel(
            messagesRepo = get(),
            vehicleProvider = get(),
        )
    }
}
