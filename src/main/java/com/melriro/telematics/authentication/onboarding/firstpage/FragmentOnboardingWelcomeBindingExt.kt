/*
 * Extension on the welcome screen binding that fills its title and button texts from strings
 * fetched through the FireStoreProvider by resource id. It then forwards each of the three
 * buttons' clicks to the matching callback supplied by the caller.
 */
package com.melriro.telematics.authentication.onboarding.firstpage

import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentOnboardingWelcomeBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

fun FragmentOnboardingWelcomeBinding.bind(state: WelcomeView.State) {
}

fun FragmentOnboardingWelcomeBinding.init(
    onActivatePolicyHolder: () -> Unit,
    fireStoreProvider: FireStoreProvider,
    onActivateGuest: () -> Unit,
    onLogin: () -> Unit
) {

    // The titles go through setHtmlText, while the three buttons get their text assigned directly.
    welcomeMsg.setHtmlText(fireStoreProvider.getString(R.string.welcome_title_label_text))
    newUserTitle.setHtmlText(fireStoreProvider.getString(R.string.welcome_subtitle_label_text))
    activatePolicyHolder.text = fireStoreProvider.getString(R.string.activate_user_button)
    activateGuest.text = fireStoreProvider.getString(R.string.activate_guest_user_button)
    loginButton.text = fireStoreProvider.getString(R.string.sign_in_button)
    existingUserTitle.setHtmlText(fireStoreProvider.getString(R.string.sign_in_button_section_title))

    // The listeners only invoke the callbacks, so navigation or event dispatch is left to the
    // caller.
    activatePolicyHolder.setOnClickListener {
        onActivatePolicyHolder.invoke()
    }

    activateGuest.setOnClickListener {
        onActivateGuest.invoke()
    }

    loginButton.setOnClickListener {
        onLogin.invoke()
    }

}
