/*
 * Uploads the user's chosen analytics privacy status as a remote setting, then applies a local
 * privacy status through the functional manager based on how the upload ends. On success,
 * Anonymous is applied as it is and every other status is applied as Off. On failure, the user's
 * last stored analytics value is applied again, a long toast is shown, and the error code is
 * passed to the caller.
 */
package com.melriro.telematics.analytics

import android.content.Context
import android.widget.Toast
import com.melriro.analytics.core.AnalyticsFunctionalManager
import com.melriro.analytics.core.AnalyticsPrivacyStatus
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.manager.RemoteSettingsManager

class EnableAnalyticsUseCase(
    private val functionalManager: AnalyticsFunctionalManager,
    private val remoteSettingsManager: RemoteSettingsManager,
    private val preferencesManager: AnalyticsPreferencesManager,
    private val context: Context
) {

    fun setUpAnalyticsParameter(
        status: AnalyticsPrivacyStatus,
        onSuccess: () -> Unit,
        onError: (Int) -> Unit
    ) {
        remoteSettingsManager.uploadSetting(
            R.string.key_app_usage_pref,
            status.toString(),
            object : RemoteSettingsManager.OnSettingsLoadFinished {
                override fun onSuccess() {
                    // Only Anonymous is kept, and any other status is applied locally as Off.
                    when (status) {
                        AnalyticsPrivacyStatus.Anonymous -> {
                            functionalManager.setPrivacyStatus(
                                context, Session.getUserId(context),
                                AnalyticsPrivacyStatus.Anonymous
                            )
                        }
                        else ->
                            functionalManager.setPrivacyStatus(
                                context, Session.getUserId(context),
                                AnalyticsPrivacyStatus.Off
                            )
                    }
                    onSuccess.invoke()
                }

                override fun onError(errorCode: Int) {
                    // Applies the value last stored for the current user, converted with
                    // AnalyticsPrivacyStatus.fromInt, in place of the status that failed to
                    // upload.
                    val lastAnalyticsValue = functionalManager.getLastAnalyticsValueForUser(
                        context,
                        Session.getUserId(context)
                    )
                    functionalManager.setPrivacyStatus(
                        context,
                        Session.getUserId(context),
                        AnalyticsPrivacyStatus.fromInt(lastAnalyticsValue)
                    )
                    Toast.makeText(context, R.string.settings_upload_error, Toast.LENGTH_LONG).show()
                    onError.invoke(errorCode)
                }
            })
        // Saved on every call, whichever callback the upload ends in.
        preferencesManager.putDateToPreference()
        preferencesManager.saveAnalyticsPopUpShownState()
    }
}
