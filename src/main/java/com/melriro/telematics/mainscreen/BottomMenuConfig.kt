/*
 * Publishes the bottom navigation entries as a Flow in which only the labs entry can change. A
 * MutableStateFlow is seeded from appConfig.showLabs(), overwritten at construction with the
 * remote "labs_enabled" value, and overwritten again whenever a config update names that key. Each
 * new value is mapped to a freshly built list.
 */
package com.melriro.telematics.mainscreen

import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.configuration.RemoteConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class BottomMenuConfig(
    private val appConfig: AppConfig,
    private val remoteConfigRepository: RemoteConfigRepository
) {

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Must be declared before the init block, because Kotlin runs property initializers and init
     * blocks in source order and init writes to this flow.
     */
    private val labsEnabledState = MutableStateFlow(appConfig.showLabs())

    init {
        refreshLabsEnabled()
        observeConfigUpdates()
    }

    private fun refreshLabsEnabled() {
        labsEnabledState.value = readLabsEnabled()
    }

    private fun readLabsEnabled(): Boolean {
       return remoteConfigRepository.getBoolean("labs_enabled")
    }

    private fun observeConfigUpdates() {
        remoteConfigRepository.configUpdates
            .onEach { updates ->
                Log.d("BottomMenuConfig", "updated $updates")
                // Updates that do not name this key are only logged; the flag is read again from
                // the repository rather than taken from the update set.
                if (updates.contains("labs_enabled")) {
                    labsEnabledState.value = readLabsEnabled()
                }
            }
            .launchIn(scope)
    }

    /**
     * A StateFlow does not emit a value equal to its current one, so a repeated identical flag
     * does not rebuild the list.
     */
    val items: Flow<List<MenuItem>> = labsEnabledState.map { isLabsEnabled ->
        buildList {
            add(
                MenuItem(
                    R.id.allianzDashboardFragment,
                    R.string.dashboard,
                    com.melriro.telematics.labs.R.drawable.bottom_menu_home
                )
            )
            add(
                MenuItem(
                    R.id.logbookFragment,
                    R.string.logbook,
                    com.melriro.telematics.labs.R.drawable.bottom_menu_car
                )
            )
            // The lab entry needs both the remote flag and appConfig.showLabs(); a true remote
            // flag with showLabs false gives four items, and both true gives five with lab third.
            if (isLabsEnabled) {
                if (appConfig.showLabs()) {
                    add(
                        MenuItem(
                            R.id.nav_labs,
                            R.string.lab,
                            com.melriro.telematics.labs.R.drawable.bottom_menu_lab
                        )
                    )
                }
            }
            add(
                MenuItem(
                    R.id.profile_nav,
                    R.string.profile,
                    com.melriro.telematics.labs.R.drawable.bottom_menu_profile
                )
            )
            add(
                MenuItem(
                    R.id.menu_nav,
                    R.string.more,
                    com.melriro.telematics.labs.R.drawable.bottom_menu_more
                )
            )
        }
    }

    companion object
}
