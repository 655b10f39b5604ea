/*
 * Backs the settings screen: the initial state is read from local preferences and several
 * managers, and UI events either write local preferences directly, emit one-shot effects
 * (navigation, errors, upload restart, manual trip start) or upload a notification setting before
 * saving it locally. Local preferences are the shared store that every state rebuild reads, while
 * screenState switches between Loading and Loaded around each remote call. A refresh first shows
 * local values as Loading, then fetches DDR consent and downloads all remote settings, and each
 * finished request sets the screen back to Loaded. Remote failures go through one error handler
 * that picks a maintenance effect or a generic error effect.
 */
package com.melriro.telematics.preferences.settings

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.telematics.R
import com.melriro.telematics.analytics.AnalyticsPreferencesManager
import com.melriro.telematics.base.provider.ErrorResult
import com.melriro.telematics.base.provider.isServerUnderMaintenance
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.crashlytics.CrashlyticsManager
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.getStarted.GetStartPreferenceManager
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.labs.survey.repo.SurveyRepository
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.ddr.DdrConsentRepository
import com.melriro.telematics.network.api.ddr.DdrConsentRepositoryError
import com.melriro.telematics.network.api.ddr.model.UserConsentInfo
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.manager.RemoteSettingsManager
import com.melriro.telematics.preferences.manager.uploadRemoteSetting
import com.melriro.telematics.utils.isOwner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The constructor arguments build the first state inside the superclass call, so that state exists
 * before any event arrives; screenState starts as Loading and stays there until an UpdateState
 * refresh or a remote notification call completes.
 */
class SettingsViewModel(
    private val ddrConsentRepository: DdrConsentRepository,
    private val getStartPreferenceManager: GetStartPreferenceManager,
    private val crashlyticsManager: CrashlyticsManager,
    private val analyticsManager: AnalyticsPreferencesManager,
    private val appConfigProvider: AppConfigProvider,
    private val sessionProvider: SessionProvider,
    private val appContext: Context,
    private val remoteSettingsManager: RemoteSettingsManager,
    private val surveyRepository: SurveyRepository,
    private val challengesFirestoreRepository: ChallengesFirestoreRepository
) : UdfViewModel<SettingsView.State, SettingsView.Effect, SettingsView.Event>(
    "Settings", SettingsView.State(
        screenState = SettingsView.ScreenState.Loading,
        ddrEnabled = ddrConsentRepository.isDdrEnabled(),
        tripEndNotification = ImsPreferences.getBoolean(
            appContext,
            R.string.key_settings_trip_end_notification,
            false
        ),
        inactivityNotification = ImsPreferences.getBoolean(appContext, R.string.key_settings_inactivity_notification, false),
        onlyWiFi = ImsPreferences.getBoolean(appContext, R.string.key_settings_wifi_upload, false),
        isTrialAccount = GrantingTicketManager.isTrialAccount(appContext),
        isCrashlyticsEnabled = crashlyticsManager.isCrashlyticsActive(),
        isAnalyticsEnabled = analyticsManager.isAnalyticsEnabled(),
        isFeatureAnalyticsEnabled = appConfigProvider.isFeatureAnalyticsEnabled(),
        isMockCrashEnabled = appConfigProvider.isMockCrashEnabled(),
        appInstallationDateInMillis = ImsPreferences.getLong(appContext, APP_INSTALLATION_DATE),
    )
) {
    companion object {
        private const val LOG_TAG = "SettingsViewModel"
        /**
         * This preference key is a plain string and is used with getLong/putLong, unlike the other
         * settings, which are keyed by string resource ids.
         */
        private const val APP_INSTALLATION_DATE = "APP_INSTALLATION_DATE"
    }

    // Dispatches each UI event. Navigation clicks only wrap an effect builder in playEffect, while
    // the toggle events change preferences and state.
    override fun handleEvent(event: SettingsView.Event) {
        when (event) {
            SettingsView.Event.UpdateState -> refreshState()
            SettingsView.Event.BluetoothAssistClick -> startBluetoothAssist()
            SettingsView.Event.AnalyticsClick -> playEffect { navigateToAppUsage() }
            SettingsView.Event.CrashlyticsClick -> playEffect { navigateToCrashlytics() }
            SettingsView.Event.MockCrashClick -> playEffect { navigateToMockCrash() }
            SettingsView.Event.MockYearlyClick -> playEffect { navigateToMockYearly() }
            is SettingsView.Event.OnlyWiFi -> {
                // The Wi-Fi-only flag is stored locally only and is never sent through
                // remoteSettingsManager, so it needs no Loading state and cannot fail.
                Log.d(LOG_TAG, "set wi-fi only to: ${event.enable}")
                ImsPreferences.putBoolean(appContext, R.string.key_settings_wifi_upload, event.enable)
                setState {
                    copy(
                        onlyWiFi = event.enable
                    )
                }
                // RestartUpload is emitted only when Wi-Fi-only is turned off; turning it on
                // changes the stored flag and the state but emits no effect.
                if (!event.enable) {
                    playEffect { SettingsView.Effect.RestartUpload }
                }
            }

            is SettingsView.Event.InactivityNotification -> updateInactivityNotification(event)
            is SettingsView.Event.TripEndNotification -> updateTripEndNotification(event)
            SettingsView.Event.MockTripsClick -> playEffect { navigateToMockTrips() }
            is SettingsView.Event.UpdateAppInstallationDate -> {
                // The chosen date is saved first and then mirrored into state, so a later refresh
                // keeps it, because copyWithRefreshedSettings does not touch
                // appInstallationDateInMillis.
                ImsPreferences.putLong(appContext, APP_INSTALLATION_DATE, event.dateInMillis)
                setState {
                    copy(
                        appInstallationDateInMillis = event.dateInMillis
                    )
                }
            }

            // The manual trip start is passed straight to the view as an effect, with no state
            // change here.
            SettingsView.Event.TripStartClick -> playEffect { SettingsView.Effect.ManualTripStart }

            SettingsView.Event.ReloadLabsClick -> {
                viewModelScope.launch {
                    // A null user id from the preference lookup ends the coroutine silently: no
                    // reload, no error effect and no state change. The challenges reload below
                    // behaves the same way.
                    val userId = sessionProvider.getUserIdFromPref()
                    if (userId != null) {
                        surveyRepository.reloadAnswers(userId)
                    }
                }

            }
            SettingsView.Event.ReloadChallengesClick -> {
                viewModelScope.launch {
                    val userId = sessionProvider.getUserIdFromPref()
                    if (userId != null) {
                        challengesFirestoreRepository.reloadChallenges(userId)
                    }
                }

            }
        }
    }

    // Example: an owner with permissions granted but no DriveDot connected who is still a new user
    // goes to Get Started; the same owner with isNewUser false, or any non-owner, gets the
    // Bluetooth setup effect.
    private fun startBluetoothAssist() {
        if (appContext.isOwner() &&
            (!getStartPreferenceManager.isPermissionsGranted() || !getStartPreferenceManager.isDriveDotConnected()) &&
            getStartPreferenceManager.isNewUser()
        ) {
            // a new owner still missing permissions or a connected DriveDot goes through Get Started first
            playEffect { navigateToGetStarted() }
        } else {
            playEffect { openBtSetupEffect() }
        }
    }

    private fun navigateToGetStarted(): SettingsView.Effect {
        return SettingsView.Effect.NavigateTo(R.id.getStartedFragment)
    }

    private fun openBtSetupEffect(): SettingsView.Effect {
        return SettingsView.Effect.OpenBtSetupActivity
    }

    // A maintenance code can arrive on either of two error types, ErrorResult or
    // DdrConsentRepositoryError.ServerError; any other throwable, or a non-maintenance code,
    // becomes a ShowError effect that carries the throwable itself.
    private fun handleError(throwable: Throwable) {
        val underMaintenance = (throwable is ErrorResult && throwable.errorCode.isServerUnderMaintenance()) ||
                (throwable is DdrConsentRepositoryError.ServerError && throwable.code.isServerUnderMaintenance())
        playEffect { if (underMaintenance) underMaintenanceEffect() else showErrorEffect(throwable) }
    }

    private fun underMaintenanceEffect(): SettingsView.Effect {
        return SettingsView.Effect.UnderMaintenanceError
    }

    private fun showErrorEffect(throwable: Throwable): SettingsView.Effect {
        return SettingsView.Effect.ShowError(throwable)
    }

    // Each navigate builder returns a NavigateTo effect for one navigation id; handleEvent wraps
    // it in playEffect so that it is delivered once.
    private fun navigateToAppUsage(): SettingsView.Effect {
        return SettingsView.Effect.NavigateTo(R.id.action_appUsageFragment)
    }

    private fun navigateToCrashlytics(): SettingsView.Effect {
        return SettingsView.Effect.NavigateTo(R.id.action_crashlyticsFragment)
    }

    private fun navigateToMockCrash(): SettingsView.Effect {
        return SettingsView.Effect.NavigateTo(R.id.action_mockCrashPreferencesFragment)
    }

    private fun navigateToMockYearly(): SettingsView.Effect {
        return SettingsView.Effect.NavigateTo(R.id.action_mockYearlyMonthlyPreferencesFragment)
    }

    private fun navigateToMockTrips(): SettingsView.Effect {
        return SettingsView.Effect.NavigateTo(R.id.action_mockTripsFragment)
    }

    // The remote upload happens first, and the local preference is written only after it succeeds.
    // If the upload fails, the error effect plays and refreshState reloads the old local value, so
    // the switch snaps back and a full remote refresh starts.
    private fun updateInactivityNotification(event: SettingsView.Event.InactivityNotification) {
        setState { setInactivityLoading() }
        viewModelScope.launch {
            val result = uploadRemoteSetting { observer ->
                remoteSettingsManager.uploadSetting(
                    R.string.key_settings_inactivity_notification,
                    event.enable,
                    observer
                )
            }
            result.onSuccess {
                Log.d(LOG_TAG, "set inactivity notification to: ${event.enable}")
                ImsPreferences.putBoolean(appContext, R.string.key_settings_inactivity_notification, event.enable)
                setState { copyWithInactivityEnabled(event) }
            }
            // A Result is either a success or a failure, so exactly one of the onSuccess block and
            // this block runs for each upload.
            result.exceptionOrNull()?.let { throwable ->
                Log.e(LOG_TAG, "set inactivity notification to ${event.enable} error: $throwable")
                handleError(throwable)
                refreshState()
            }
        }
    }

    // Puts the screen in Loading while the upload is in flight; the other fields keep their
    // current values.
    private fun SettingsView.State.setInactivityLoading(): SettingsView.State {
        return copy(screenState = SettingsView.ScreenState.Loading)
    }

    private fun SettingsView.State.copyWithInactivityEnabled(
        event: SettingsView.Event.InactivityNotification
    ): SettingsView.State {
        return copy(screenState = SettingsView.ScreenState.Loaded, inactivityNotification = event.enable)
    }

    // Follows the same upload-then-persist order as the inactivity toggle, using the trip-end
    // preference key. A failure restores the stored value through refreshState.
    private fun updateTripEndNotification(event: SettingsView.Event.TripEndNotification) {
        setState { setTripEndLoading() }
        viewModelScope.launch {
            val result = uploadRemoteSetting { observer ->
                remoteSettingsManager.uploadSetting(
                    R.string.key_settings_trip_end_notification,
                    event.enable,
                    observer
                )
            }
            result.onSuccess {
                Log.d(LOG_TAG, "set trip end notification to: ${event.enable}")
                ImsPreferences.putBoolean(appContext, R.string.key_settings_trip_end_notification, event.enable)
                setState { copyWithTripEndEnabled(event) }
            }
            result.exceptionOrNull()?.let { throwable ->
                Log.e(LOG_TAG, "set trip end notification to ${event.enable} error: $throwable")
                handleError(throwable)
                refreshState()
            }
        }
    }

    private fun SettingsView.State.setTripEndLoading(): SettingsView.State {
        return copy(screenState = SettingsView.ScreenState.Loading)
    }

    private fun SettingsView.State.copyWithTripEndEnabled(
        event: SettingsView.Event.TripEndNotification
    ): SettingsView.State {
        return copy(screenState = SettingsView.ScreenState.Loaded, tripEndNotification = event.enable)
    }

    // The local values are shown at once with screenState set to Loading. The DDR fetch then runs
    // to completion, which can take up to about sixteen seconds while it waits for a user id,
    // before the remote settings download is started in a coroutine of its own.
    private fun refreshState() {
        setState { copyWithRefreshedSettings() }
        viewModelScope.launch {
            getRemoteDdrState()
            getRemoteSettingState()
        }
    }

    // isTrialAccount is copied from the current state rather than re-read from
    // GrantingTicketManager, so it keeps the value from construction. ddrEnabled and
    // appInstallationDateInMillis are not touched either.
    private fun SettingsView.State.copyWithRefreshedSettings(): SettingsView.State {
        return copy(
            screenState = SettingsView.ScreenState.Loading,
            tripEndNotification = ImsPreferences.getBoolean(
                appContext,
                R.string.key_settings_trip_end_notification,
                false
            ),
            inactivityNotification = ImsPreferences.getBoolean(
                appContext,
                R.string.key_settings_inactivity_notification,
                false
            ),
            onlyWiFi = ImsPreferences.getBoolean(appContext, R.string.key_settings_wifi_upload, false),
            isTrialAccount = isTrialAccount,
            isCrashlyticsEnabled = crashlyticsManager.isCrashlyticsActive(),
            isAnalyticsEnabled = analyticsManager.isAnalyticsEnabled(),
            isFeatureAnalyticsEnabled = appConfigProvider.isFeatureAnalyticsEnabled(),
            isMockCrashEnabled = appConfigProvider.isMockCrashEnabled()
        )
    }

    // When no user id can be found, this returns without changing state, so the screen stays
    // Loading until the settings download that refreshState starts next sets it to Loaded.
    private suspend fun getRemoteDdrState() {
        val userId: String? = getUserIdWithRetry()
        if (userId == null) {
            Log.e(LOG_TAG, "Unable to get userId")
            playEffect { sessionNotStartedEffect() }
            return
        }

        val result = ddrConsentRepository.getUserConsentInfo(userId)
        result.onSuccess { data ->
            Log.d(LOG_TAG, "ddr enabled: $data")
            setState { copyWithDdrConsent(data) }
        }
        result.exceptionOrNull()?.let { throwable ->
            Log.e(LOG_TAG, "get ddr error: $throwable")
            handleError(throwable)
            // On failure ddrEnabled keeps its previous value, starting from
            // ddrConsentRepository.isDdrEnabled(); only screenState moves to Loaded.
            setState { copyWithDdrFailed() }
        }
    }

    private fun sessionNotStartedEffect(): SettingsView.Effect {
        // This error is played directly instead of through handleError, so it never becomes the
        // maintenance effect.
        return SettingsView.Effect.ShowError(Exception("Session not started"))
    }

    private fun SettingsView.State.copyWithDdrConsent(data: UserConsentInfo): SettingsView.State {
        // The comparison with true turns both null and false into ddrEnabled false.
        return copy(screenState = SettingsView.ScreenState.Loaded, ddrEnabled = data.consentFlagValue == true)
    }

    private fun SettingsView.State.copyWithDdrFailed(): SettingsView.State {
        return copy(screenState = SettingsView.ScreenState.Loaded)
    }

    // The download reuses the uploadRemoteSetting wrapper to get a Result. On success the state is
    // rebuilt from local preferences rather than from a returned value, so it shows whatever those
    // preferences hold after the download.
    private fun getRemoteSettingState() {
        viewModelScope.launch {
            uploadRemoteSetting { observer ->
                remoteSettingsManager.downloadAllSettings(observer)
            }.onSuccess {
                Log.d(LOG_TAG, "all remote settings downloaded")
                setState { copyWithRemoteSettings() }
            }.onFailure {
                Log.e(LOG_TAG, "unable to download remote settings, error: $it")
                handleError(it)
                setState { copyWithDownloadFailed() }
            }
        }
    }

    // This builds the same fields as copyWithRefreshedSettings, but sets screenState to Loaded
    // instead of Loading.
    private fun SettingsView.State.copyWithRemoteSettings(): SettingsView.State {
        return copy(
            screenState = SettingsView.ScreenState.Loaded,
            tripEndNotification = ImsPreferences.getBoolean(
                appContext,
                R.string.key_settings_trip_end_notification,
                false
            ),
            inactivityNotification = ImsPreferences.getBoolean(
                appContext,
                R.string.key_settings_inactivity_notification,
                false
            ),
            onlyWiFi = ImsPreferences.getBoolean(appContext, R.string.key_settings_wifi_upload, false),
            isTrialAccount = isTrialAccount,
            isCrashlyticsEnabled = crashlyticsManager.isCrashlyticsActive(),
            isAnalyticsEnabled = analyticsManager.isAnalyticsEnabled(),
            isFeatureAnalyticsEnabled = appConfigProvider.isFeatureAnalyticsEnabled(),
            isMockCrashEnabled = appConfigProvider.isMockCrashEnabled()
        )
    }

    // On failure the fields already shown, which are the local values set by refreshState, stay in
    // place, and only the loading state ends.
    private fun SettingsView.State.copyWithDownloadFailed(): SettingsView.State {
        return copy(screenState = SettingsView.ScreenState.Loaded)
    }

    // First reads sessionProvider.userId. If that is null, it polls once a second, and if polling
    // also gives nothing it falls back to the user id stored through Session. The result can still
    // be null, which the caller treats as a session that has not started.
    private suspend fun getUserIdWithRetry(): String? {
        var userId = sessionProvider.userId

        if (userId == null) {
            // retry once a second until the session has a user id or the retries run out
            var retryCount = 0
            while (userId == null) {
                retryCount++
                Log.e(LOG_TAG, "Session not started yet, $retryCount waiting...")
                delay(1000L)
                userId = sessionProvider.userId
                // The check comes after the read, so the value from the last poll is kept. Worked
                // through: retryCount runs from 1 to 16, with one 1000 ms delay before each read,
                // so the loop waits at most 16 seconds before it breaks.
                if (retryCount > 15) {
                    Log.e(LOG_TAG, "Session not started, break by timeout")
                    break
                }
            }
        }
        Log.d("AllianzDashboardViewModel", "Continue..")

        if (userId == null) {
            // This fallback runs only when every poll returned null; a user id found here is used
            // exactly like a session id.
            userId = Session.getInstance().getUserIdFromPref(appContext)
            if (userId != null) {
                Log.e(LOG_TAG, "Session not started! use stored userId:$userId")
            } else {
                Log.e(LOG_TAG, "Session not started! userId is null")
            }
        }
        return userId
    }

}
