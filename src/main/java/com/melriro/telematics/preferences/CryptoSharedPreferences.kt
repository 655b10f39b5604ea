/*
 * Lazily builds one EncryptedSharedPreferences instance and hands it to the preference helpers.
 * Its master key comes from the Android keystore, key names use AES-256 SIV and values use AES-256
 * GCM. The null check and the creation share one lock, so concurrent first calls create it only
 * once.
 */
package com.melriro.telematics.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.norsatia.mobile.log.Log
import kotlin.jvm.JvmStatic

internal object CryptoSharedPreferences {
    private var cryptoSharedPreferences: SharedPreferences? = null
    private val lock = Any()

    @JvmStatic
    fun getCryptoSharedPreference(context: Context, preferenceName: String): SharedPreferences {
        synchronized(lock) {
            if (cryptoSharedPreferences == null) {
                try {
                    val masterKeyAlias: String =
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                    cryptoSharedPreferences = EncryptedSharedPreferences.create(
                        preferenceName,
                        masterKeyAlias,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                } catch (e: Exception) {
                    Log.e(
                        "TelematicsAccount",
                        "Unable to init EncryptedSharedPreferences $e"
                    )
                    // After a creation failure nothing is cached and the plain private file of the
                    // same name is returned, so the next call tries encryption again.
                    return DefaultPreferenceManager.getCustomSharedPreferences(context, preferenceName)
                }
            }
            return cryptoSharedPreferences!!
        }
    }
}
