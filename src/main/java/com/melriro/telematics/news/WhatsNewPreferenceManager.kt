/*
 * Decides whether the "What's new" section should be shown and supplies its feature list, using a
 * version stored in SharedPreferences, the running app version from AppConfig and a Firestore map
 * that is loaded once on first use. isNeedToShowSection compares the stored version with the app
 * version through the comparator and checks that Firestore announces the same app version. On a
 * first run, or for MOBILE_FLEXIBLE enrollment, the getter stores the app version itself. After a
 * true result, callers must call saveCurrentVersion so the section stops being offered.
 */
package com.melriro.telematics.news

import android.content.SharedPreferences

import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.utility.getOrDefaultValue
import com.melriro.telematics.utils.AppVersionNameComparator
import com.melriro.telematics.utils.convertToDataClass

class WhatsNewPreferenceManager(
    private val sharedPreferences: SharedPreferences,
    private val fireStoreProvider: FireStoreProvider,
    private val appConfig: AppConfig,
    private val versionComparator: AppVersionNameComparator,
) {
    companion object {
        const val TAG = "WhatsNewPreferenceManager"
        const val WHATS_NEW_DEFAULT_VERSION_VALUE = ""
        const val CURRENT_STORED_VERSION = "app_current_version"
        const val FIRE_STORE_APP_VERSION_KEY = "version"
        const val FIRE_STORE_FEATURES_INFO_KEY = "features"
    }

    /**
     * Lazy, so loadFireStoreData runs only when featuresContent or storedAppVersion is first read,
     * and the same map is reused after that.
     */
    private val fireStoreData = lazy {
        fireStoreProvider.loadFireStoreData()
    }

    private fun isMobileFlexibleEnrollment(): Boolean {
        // Only MOBILE_FLEXIBLE counts, and a null enrollment type gives false.
        return appConfig.userEnrollmentType != null &&
                appConfig.userEnrollmentType == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE
    }

    /**
     * Rebuilt on every read. A missing or blank "features" value, or one that fails to convert,
     * gives an empty list rather than an exception.
     */
    val featuresContent: List<WhatsNewContent>
        get() {
            val arrayFireStore = fireStoreData.value[FIRE_STORE_FEATURES_INFO_KEY]
            val arrayString = arrayFireStore?.toString()
            if (arrayString.isNullOrBlank()) return emptyList()

            try {
                return arrayString.convertToDataClass<List<WhatsNewContent>>()
            } catch (e: Exception) {
                Log.e(TAG, "Error during serializing from firebase WhatsNewContent ${e.message}")
            }

            return emptyList()
        }

    /**
     * The version Firestore announces for the section. It falls back to
     * WHATS_NEW_DEFAULT_VERSION_VALUE when the key is absent.
     */
    private val storedAppVersion: String
        get() = fireStoreData.value.getOrDefaultValue(FIRE_STORE_APP_VERSION_KEY,
            WHATS_NEW_DEFAULT_VERSION_VALUE
        ) as String

    /**
     * This getter has a side effect, because on some paths it writes CURRENT_STORED_VERSION. For
     * example, with stored "2.0", app "2.1" and Firestore "2.1", a negative comparison gives true.
     * With Firestore "2.0" it gives false, and the stored value is left unchanged.
     */
    val isNeedToShowSection: Boolean
        get() {
            val currentVersion: String = sharedPreferences.getString(
                CURRENT_STORED_VERSION,
                WHATS_NEW_DEFAULT_VERSION_VALUE
            ) as String
            val fireStoreVersion = storedAppVersion
            val versionCompare = versionComparator.compareVersionNames(currentVersion, appConfig.appVersion)

            // An empty stored value marks a first run. That case, like flexible enrollment, never
            // shows the section.
            if (!isMobileFlexibleEnrollment() && currentVersion.isNotEmpty()) {
                return if (versionCompare < 0) {
                    appConfig.appVersion == fireStoreVersion
                } else {
                    false
                }
            } else {
                // Records the running version so that later checks have a baseline to compare
                // against.
                sharedPreferences.set(CURRENT_STORED_VERSION,
                    appConfig.appVersion
                )
            }

            return false
        }

    /**
     * Call this after showing the section. Otherwise the stored version stays older and
     * isNeedToShowSection keeps returning true.
     */
    fun saveCurrentVersion() {
        sharedPreferences.set(CURRENT_STORED_VERSION,
            appConfig.appVersion
        )
    }
}
