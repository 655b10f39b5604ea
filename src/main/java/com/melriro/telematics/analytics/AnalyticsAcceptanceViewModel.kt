/*
 * Carries the user's analytics-consent choice from a screen to a remote setting and a local
 * privacy status, and reports progress through a StateFlow. processAnalyticsValue sets the loading
 * state, reduces the choice to Anonymous or Off, and passes it to setUpAnalyticsParameter. That
 * method uploads the choice through RemoteSettingsManager and applies it to
 * AnalyticsFunctionalManager only from the success callback. On error it reapplies the user's last
 * stored analytics value and sets ErrorLoad. Once the upload call returns, the preferences manager
 * records today's date and that the pop-up was shown.
 */
package com.melriro.telematics.analytics

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.analytics.core.AnalyticsFunctionalManager
import com.melriro.analytics.core.AnalyticsPrivacyStatus
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.manager.RemoteSettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AnalyticsAcceptanceViewModel (
    private val preferencesManager: AnalyticsPreferencesManager,
    private val functionalManager: AnalyticsFunctionalManager,
    private val remoteSettingsManager: RemoteSettingsManager
) : ViewModel() {

    /**
     * Starts at HideLoading and is written only inside this class. Collectors see ShowLoading
     * first, then SuccessLoad or ErrorLoad from the upload callback.
     */
    private val mutableState =
        MutableStateFlow<AnalyticsAcceptanceState>(AnalyticsAcceptanceState.HideLoading)
    private val stateFlow: StateFlow<AnalyticsAcceptanceState> = mutableState.asStateFlow()

    fun getState(): StateFlow<AnalyticsAcceptanceState> {
        return stateFlow
    }

    /**
     * The setting is sent as type.toString() under the app usage key. The local privacy status
     * changes only inside the callback, so it follows the outcome of the upload.
     */
    private fun setUpAnalyticsParameter(context: Context, type: AnalyticsPrivacyStatus) {
        remoteSettingsManager.uploadSetting(R.string.key_app_usage_pref,
            type.toString(),
            object : RemoteSettingsManager.OnSettingsLoadFinished {
                override fun onError(code: Int) {
                    // Without a user id nothing is restored, but the toast and ErrorLoad still
                    // follow.
                    Session.getUserId(context)?.let { id ->
                        val lastValue = functionalManager.getLastAnalyticsValueForUser(context, id)
                        functionalManager.setPrivacyStatus(
                            context,
                            Session.getUserId(context),
                            AnalyticsPrivacyStatus.fromInt(lastValue)
                        )
                    }
                    Toast.makeText(context, R.string.settings_upload_error, Toast.LENGTH_LONG).show()
                    mutableState.value = AnalyticsAcceptanceState.ErrorLoad
                }

                override fun onSuccess() {
                    // Matches the mapping in processAnalyticsValue: every type other than
                    // Anonymous is applied as Off.
                    when (type) {
                        AnalyticsPrivacyStatus.Anonymous -> {
                            functionalManager.setPrivacyStatus(
                                    context,
                                    Session.getUserId(context),
                                    AnalyticsPrivacyStatus.Anonymous
                                )
                        }
                        else -> {functionalManager.setPrivacyStatus(
                                context,
                                Session.getUserId(context),
                                AnalyticsPrivacyStatus.Off
                            )}
                    }

                    mutableState.value = AnalyticsAcceptanceState.SuccessLoad
                }
            })
    }

    /**
     * The state becomes ShowLoading synchronously, before the coroutine starts, so observers see
     * loading at once.
     */
    fun processAnalyticsValue(context: Fragment, analyticsPrivacyStatus: AnalyticsPrivacyStatus) {
        mutableState.value = AnalyticsAcceptanceState.ShowLoading
        val appContext = context.requireContext().applicationContext
        viewModelScope.launch(Dispatchers.Default) {
            // Any status other than Anonymous is uploaded as Off, so only two values ever reach
            // the remote setting.
            when (analyticsPrivacyStatus) {
                AnalyticsPrivacyStatus.Anonymous -> {
                    // The application context is taken on the caller's thread, so a later detach
                    // of the fragment does not affect this run on Dispatchers.Default.
                    setUpAnalyticsParameter(
                        appContext,
                        AnalyticsPrivacyStatus.Anonymous
                    )
                }
                else -> setUpAnalyticsParameter(
                    appContext,
                    AnalyticsPrivacyStatus.Off
                )
            }
            // Neither callback undoes these writes, so the date and the shown flag stay saved even
            // when the upload reports an error.
            preferencesManager.putDateToPreference()
            preferencesManager.saveAnalyticsPopUpShownState()
        }

    }

    /**
     * HideLoading is only the initial value; the other three objects are set in the order
     * ShowLoading, then SuccessLoad or ErrorLoad.
     */
    sealed class AnalyticsAcceptanceState {
        object HideLoading : AnalyticsAcceptanceState()
        object ShowLoading : AnalyticsAcceptanceState()
        object SuccessLoad : AnalyticsAcceptanceState()
        object ErrorLoad : AnalyticsAcceptanceState()
    }
}
