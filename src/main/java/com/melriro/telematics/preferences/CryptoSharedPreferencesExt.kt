/*
 * Context extensions that read, write, test and remove string values in the encrypted preference
 * store. A value still kept in the plain file of the same name is moved into the encrypted store
 * the first time it is read. Reads and writes catch and log exceptions, returning null or doing
 * nothing.
 */
package com.melriro.telematics.preferences

import android.content.Context
import com.norsatia.mobile.log.Log

private fun Context.migratePlainString(key: String, preferencesName: String) {
    val plain = DefaultPreferenceManager.getCustomSharedPreferences(this, preferencesName)
    // When encryption setup fell back, the crypto store is this same plain object, and migrating
    // would copy the value onto itself and then delete it.
    if (plain === CryptoSharedPreferences.getCryptoSharedPreference(this, preferencesName)) return
    plain
        .getString(key, null)?.let {
        saveEncryptedString(it, key, preferencesName)
        // Writing null removes the key, so later reads find nothing in the plain file and
        // migration becomes a no-op.
        DefaultPreferenceManager.getCustomSharedPreferences(this, preferencesName).edit()
            .putString(key, null).apply()
    }
}

internal fun Context.getEncryptedString(key: String, preferencesName: String): String? {
    try {
        migratePlainString(key, preferencesName)
        return CryptoSharedPreferences.getCryptoSharedPreference(this,
            preferencesName
        ).getString(key, null)
    } catch (e: Exception) {
        Log.e(
            "TelematicsAccount",
            "Unable to getEncryptedString($key) for $preferencesName error: $e"
        )
        return null
    }
}

internal fun Context.hasPreference(key: String, preferencesName: String) =
    CryptoSharedPreferences.getCryptoSharedPreference(this,
        preferencesName
    ).contains(key)

internal fun Context.removeEncryptedString(key: String, preferencesName: String) {
    CryptoSharedPreferences.getCryptoSharedPreference(this,
        preferencesName
    ).edit()
        .remove(key).apply()
}

/**
 * A null data removes the key, and apply writes to disk asynchronously.
 */
internal fun Context.saveEncryptedString(data: String?, key: String, preferencesName: String) {
    try {
        CryptoSharedPreferences.getCryptoSharedPreference(this,
            preferencesName
        ).edit().putString(key, data)
            .apply()
    } catch (e: Exception) {
        Log.e(
            "TelematicsAccount",
            "Unable to saveEncryptedString($key) for $preferencesName error: $e"
        )
    }
}
