/*
 * Holds the user id in memory, guarded for cross-thread access, and can also read a stored copy
 * from the default preferences.
 */
package com.melriro.telematics.network.session

import android.content.Context
import android.preference.PreferenceManager

class SessionProviderImpl(appContext: Context) : SessionProvider {
    private val context = appContext

    /**
     * Volatile makes a saved id visible at once to readers on other threads.
     */
    @Volatile
    private var cachedUserId: String? = null

    /**
     * This reads the "userId" key on every call, apart from the in-memory value.
     */
    override fun getUserIdFromPref(): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString("userId", null)

    @get:Synchronized
    override val userId: String?
        get() = cachedUserId

    /**
     * Only the in-memory copy changes here; nothing is written to preferences.
     */
    @Synchronized
    override fun saveUserId(userId: String?) {
        cachedUserId = userId
    }
}
