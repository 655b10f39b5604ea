/*
 * Declares the settings screen's unidirectional data flow contract. State is the full snapshot the
 * view renders: toggles, account and diagnostics flags, and the install date. Event carries user
 * input toward the logic that handles it. Effect carries one-off outcomes such as navigation,
 * errors or starting other screens, rather than lasting state.
 */
package com.melriro.telematics.preferences.settings

import androidx.annotation.IdRes
import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface SettingsView {

    /**
     * Lets the view show progress until the flags in State have been filled in.
     */
    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Loaded : ScreenState()
    }

    data class State(
        val screenState: ScreenState,
        val ddrEnabled: Boolean,
        val tripEndNotification: Boolean,
        val inactivityNotification: Boolean,
        val onlyWiFi: Boolean,
        val isTrialAccount: Boolean,
        val isCrashlyticsEnabled: Boolean,
        val isAnalyticsEnabled: Boolean,
        val isFeatureAnalyticsEnabled: Boolean,
        val isMockCrashEnabled: Boolean,
        val appInstallationDateInMillis: Long,
    ) : UdfViewState

    sealed class Event : UdfViewEvent {
        data object UpdateState : Event()

        /**
         * Each toggle event carries the target value rather than a flip, so delivering the same
         * event twice leaves the same result.
         */
        data class TripEndNotification(val enable: Boolean) : Event()
        data class InactivityNotification(val enable: Boolean) : Event()
        data class OnlyWiFi(val enable: Boolean) : Event()

        data object ReloadChallengesClick : Event()
        data object ReloadLabsClick : Event()
        data object AnalyticsClick : Event()
        data object CrashlyticsClick : Event()
        /**
         * The value is in milliseconds, the same unit as appInstallationDateInMillis in State.
         */
        data class UpdateAppInstallationDate(val dateInMillis: Long) : Event()
        data object BluetoothAssistClick : Event()
        data object TripStartClick : Event()
        data object MockYearlyClick : Event()
        data object MockTripsClick : Event()
        data object MockCrashClick : Event()
    }

    sealed class Effect : UdfViewEffect {
        data class NavigateTo(@IdRes val destinationId: Int) : Effect()
        data class ShowError(val error: Throwable) : Effect()
        data object OpenBtSetupActivity : Effect()
        data object ManualTripStart : Effect()
        data object RestartUpload : Effect()
        data object UnderMaintenanceError : Effect()
    }
}
