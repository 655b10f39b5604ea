package com.melriro.telematics.authentication.onboarding

import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.chat.ChatActivity
import com.melriro.telematics.network.api.chat.ChatRepositoryImpl
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.android.get

/**
 * Support button of the activation screens: opens the chat when an agent is available, otherwise
 * shows the chat error in the fragment's dialog.
 */
internal suspend fun openChat(fragment: OnBoardingActivateBaseFragment) {
    val fireStoreProvider: FireStoreProvider = fragment.get()
    fragment.chatRepository.getChatAvailability().onSuccess { info ->
        if (info.availability) {
            ChatActivity.start(
                fragment.requireContext(),
                fireStoreProvider.getString(R.string.chat_screen_title),
                "${AppConfig.getInstance(fragment.requireContext()).chatURL}&skillName=${info.skillName}"
            )
        } else {
            fragment.showErrorDialog(fireStoreProvider.getString(R.string.chat_error_text))
        }
    }.onFailure {
        // Network failures show the bundled message, other failures the remotely provided one.
        if (it is ChatRepositoryImpl.ChatRepositoryError.NetworkError) {
            fragment.showErrorDialog(fragment.getString(R.string.error_network))
        } else {
            fragment.showErrorDialog(fireStoreProvider.getString(R.string.chat_error_text))
        }
    }
}
