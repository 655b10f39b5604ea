/*
 * Reads and writes typed settings through Android SharedPreferences, choosing the backing file on
 * every call from the record type: the app's default preferences or a private file named after a
 * user id. Every getter and setter goes through getPreferences, so one key can hold separate
 * values for the app and for each user. Strings can pass through CryptoHelper, encrypted on write
 * and decrypted on read when the caller sets the encrypted flag, so put and get must use the same
 * flag. Writes use apply, which queues the disk write instead of waiting for it.
 */
package com.melriro.telematics.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.melriro.telematics.crypto.CryptoHelper

class LocalPreferencesRepositoryImpl(
    private val appContext: Context,
    private val cryptoHelper: CryptoHelper,
) : LocalPreferencesRepository {

    /**
     * Created once when the repository is built; the APP record type returns this same instance
     * every time.
     */
    private val appPref = PreferenceManager.getDefaultSharedPreferences(appContext)

    override fun getBoolean(
        key: LocalPreferencesRepository.Keys,
        recordType: LocalPreferencesRepository.RecordType,
        defValue: Boolean
    ) = getPreferences(recordType).getBoolean(key.key, defValue)

    /**
     * Looks up the key text from a string resource id before reading; an id missing from resources
     * makes getString throw.
     */
    override fun getBoolean(
        keyResourceId: Int,
        recordType: LocalPreferencesRepository.RecordType,
        defValue: Boolean
    ) = getPreferences(recordType).getBoolean(appContext.getString(keyResourceId), defValue)

    /**
     * APP is matched as a single value, while USER is matched by type and supplies the userId used
     * as a file name.
     */
    private fun getPreferences(recordType: LocalPreferencesRepository.RecordType): SharedPreferences =
        when (recordType) {
            LocalPreferencesRepository.RecordType.APP -> appPref
            is LocalPreferencesRepository.RecordType.USER -> getPreferencesByName(recordType.userId)
        }

    private fun getPreferencesByName(name: String): SharedPreferences {
        // Each distinct userId maps to its own private file, which the system creates on first
        // write.
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    override fun getLong(
        key: LocalPreferencesRepository.Keys,
        recordType: LocalPreferencesRepository.RecordType,
        defValue: Long
    ) = getPreferences(recordType).getLong(key.key, defValue)

    override fun getString(
        key: LocalPreferencesRepository.Keys,
        recordType: LocalPreferencesRepository.RecordType,
        encrypted: Boolean,
        defValue: String?
    ): String? {
        // Reads with a null default rather than defValue, so a missing entry returns defValue
        // without ever reaching decrypt.
        val stored = getPreferences(recordType).getString(key.key, null) ?: return defValue
        // A value stored in plain text but read with encrypted set to true is still passed to
        // decrypt unchanged.
        return if (encrypted) cryptoHelper.decrypt(stored) else stored
    }

    /**
     * Passes only the key, so the record type and default value come from defaults declared on the
     * interface method.
     */
    override fun isNewInstallation() =
        getBoolean(LocalPreferencesRepository.Keys.IS_NEW_INSTALLATION)

    override fun putBoolean(
        key: LocalPreferencesRepository.Keys,
        recordType: LocalPreferencesRepository.RecordType,
        value: Boolean
    ) {
        // Inside the scope function, apply resolves to Editor.apply because a member wins over the
        // extension; changes reach memory at once and disk later.
        getPreferences(recordType).edit().apply {
            putBoolean(key.key, value)
            apply()
        }
    }

    override fun putInt(
        key: LocalPreferencesRepository.Keys,
        recordType: LocalPreferencesRepository.RecordType,
        value: Int
    ) {
        getPreferences(recordType).edit().apply {
            putInt(key.key, value)
            apply()
        }
    }

    override fun putLong(
        key: LocalPreferencesRepository.Keys,
        recordType: LocalPreferencesRepository.RecordType,
        value: Long
    ) {
        getPreferences(recordType).edit().apply {
            putLong(key.key, value)
            apply()
        }
    }

    override fun putString(
        key: LocalPreferencesRepository.Keys,
        value: String,
        recordType: LocalPreferencesRepository.RecordType,
        encrypted: Boolean
    ) {
        getPreferences(recordType).edit().apply {
            // Encryption happens before storing, so with encrypted set only the result of encrypt
            // is kept in the file.
            putString(key.key, if (encrypted) cryptoHelper.encrypt(value) else value)
            apply()
        }
    }

    override fun removeString(
        key: LocalPreferencesRepository.Keys,
        recordType: LocalPreferencesRepository.RecordType
    ) {
        getPreferences(recordType).edit().apply {
            // Removes the key whatever type is stored under it.
            remove(key.key)
            apply()
        }
    }

    companion object {
        private const val DEBUG = false
        private const val LOG_TAG = "LocalPreferencesRepository"
    }
}
