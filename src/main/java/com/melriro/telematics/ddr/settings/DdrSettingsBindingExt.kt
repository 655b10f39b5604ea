/*
 * Extension functions that fill the DDR settings screen binding. init sets the fixed texts and
 * wires the example button to a callback supplied by the caller. bind refreshes the spinner and
 * footer text from a DdrSettingsView.State each time it is called.
 */
package com.melriro.telematics.ddr.settings

import androidx.core.view.isVisible
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentDistractedDrivingSettingsBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

fun FragmentDistractedDrivingSettingsBinding.bind(
    state: DdrSettingsView.State,
    fireStoreProvider: FireStoreProvider,
) {
    // Only the Loading screen state shows the progress bar. Any other screen state hides it.
    progressBar.isVisible = state.screenState == DdrSettingsView.ScreenState.Loading

    // The footer switches between the on and off strings with ddrEnabled, so a toggle change shows
    // up on the next bind.
    if (state.ddrEnabled) {
        ddrSettingsBottomInfo.setHtmlText(
            fireStoreProvider.getString(R.string.ddr_settings_bottom_info_on),
        )
    } else {
        ddrSettingsBottomInfo.setHtmlText(
            fireStoreProvider.getString(R.string.ddr_settings_bottom_info_off),
        )
    }
}

fun FragmentDistractedDrivingSettingsBinding.init(
    fireStoreProvider: FireStoreProvider,
    onShowExampleClick: () -> Unit,
) {
    ddrSettingsTitle.setHtmlText(
        fireStoreProvider.getString(R.string.ddr_settings_title)
    )
    ddrSettingsConsentNotice.setHtmlText(
        fireStoreProvider.getString(R.string.ddr_settings_consent_notice)
    )
    ddrSettingsIncludesTitle.setHtmlText(
        fireStoreProvider.getString(R.string.ddr_settings_includes_title)
    )
    // The category rows take their titles through setTitle, not as HTML.
    ddrSettingsCategoryHandsFree.setTitle(
        fireStoreProvider.getString(R.string.ddr_settings_category_hands_free)
    )
    ddrSettingsCategorySmartphone.setTitle(
        fireStoreProvider.getString(R.string.ddr_settings_category_smartphone)
    )
    ddrSettingsCategoryOther.setTitle(
        fireStoreProvider.getString(R.string.ddr_settings_category_other)
    )
    ddrSettingExampleButton.setHtmlText(
        fireStoreProvider.getString(R.string.ddr_settings_show_example_button)
    )

    ddrSettingsSwitchCardLayout.optionTitle.setHtmlText(
        fireStoreProvider.getString(R.string.ddr_settings_toggle_title)
    )
    ddrSettingsSwitchCardLayout.optionSubtitle.setHtmlText(
        fireStoreProvider.getString(R.string.ddr_settings_toggle_subtitle)
    )
    // The subtitle is forced visible here, so it shows whatever visibility the card layout sets by
    // default.
    ddrSettingsSwitchCardLayout.optionSubtitle.isVisible = true

    // The click only forwards to the caller's lambda. Opening the example sheet is left to the
    // caller.
    ddrSettingExampleButton.setOnClickListener {
        onShowExampleClick()
    }
}
