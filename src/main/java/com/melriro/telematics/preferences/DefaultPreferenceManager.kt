/*
 * Opens private SharedPreferences files by name or the app default file. Adds typed get and set
 * operators for String, Int, Boolean, Float and Long values; any other type throws
 * UnsupportedOperationException.
 */
package com.melriro.telematics.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlin.jvm.JvmStatic

internal object DefaultPreferenceManager {
    @JvmStatic
    fun getCustomSharedPreferences(context: Context, name: String?): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getDefaultSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * The reified type picks the getter, and a null or wrongly typed default is replaced by a
     * fixed fallback. For example, prefs.get<Int>("count") on an absent key returns -1, while
     * String, Boolean, Float and Long fall back to an empty string, false, -1f and -1L.
     */
    inline operator fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
        return when (T::class) {
            String::class -> {
                getString(key, defaultValue as? String ?: "") as T?
            }
            Int::class ->{
                getInt(key, defaultValue as? Int ?: -1) as T?
            }
            Boolean::class ->{
                getBoolean(key, defaultValue as? Boolean ?: false) as T?
            }
            Float::class ->{
                getFloat(key, defaultValue as? Float ?: -1f) as T?
            }
            Long::class ->{
                getLong(key, defaultValue as? Long ?: -1L) as T?
            }
            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }
    operator fun SharedPreferences.set(key: String, value: Any?) {
        // The String? branch also matches null, so assigning null removes the key. Each assignment
        // opens its own editor and applies it asynchronously.
        when (value) {
            is String?       -> edit().putString(key, value)
            is Int         -> edit().putInt(key, value)
            is Boolean     -> edit().putBoolean(key, value)
            is Float       -> edit().putFloat(key, value)
            is Long        -> edit().putLong(key, value)
            else          -> throw UnsupportedOperationException("Not yet implemented")
        }.apply()
    }

}
