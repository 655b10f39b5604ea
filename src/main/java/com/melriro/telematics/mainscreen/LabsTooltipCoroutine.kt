/*
 * After a two-second delay, turns on the menu tutorial once for existing installations whose app
 * config enables Labs. It then records in local preferences that the Labs tooltip was shown.
 */
package com.melriro.telematics.mainscreen

import com.melriro.telematics.preferences.LocalPreferencesRepository
import com.melriro.utility.log.Log
import kotlinx.coroutines.delay

internal class LabsTooltipCoroutine(
    private val activity: TelematicsActivity
) {
    suspend operator fun invoke() {
        delay(2000L)
        val config = activity.appConfig
        // All four checks must pass. The stored flag limits this to one showing across launches,
        // and a new installation never gets it.
        if (config != null && config.showLabs() && !activity.getLocalPreferencesRepository().getBoolean(
                LocalPreferencesRepository.Keys.IS_LAB_TOOLTIP_SHOWN
            ) && !activity.getLocalPreferencesRepository().isNewInstallation()) {
            Log.d("TelematicsActivity", "Not new app instalation, show labs tooltip!")
            activity.getMenuStateViewModel().setTutorialActive(true)
            activity.getLocalPreferencesRepository().putBoolean(
                LocalPreferencesRepository.Keys.IS_LAB_TOOLTIP_SHOWN,
                LocalPreferencesRepository.RecordType.APP,
                true
            )
        }
    }
}
