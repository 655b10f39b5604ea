/*
 * Receives Firebase Remote Config real-time updates, activates them and republishes the changed
 * key names through configUpdates. The getters read values that have already been activated. As a
 * ConfigUpdateListener, it only gets updates after being registered with the FirebaseRemoteConfig
 * instance.
 */
package com.melriro.telematics.configuration

import com.norsatia.mobile.log.Log
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Wraps Firebase Remote Config value lookups and activation of real-time updates.
 */
class RemoteConfigRepository(
    private val remoteConfig: FirebaseRemoteConfig
) : ConfigUpdateListener {

    /**
     * With replay of one, a late collector at once gets the latest key set. With no extra buffer
     * and DROP_OLDEST, tryEmit never fails, and a newer set replaces the one held for replay.
     */
    private val mutableConfigUpdates = MutableSharedFlow<Set<String>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Emits the keys changed by each activated real-time update.
     */
    val configUpdates: SharedFlow<Set<String>> = mutableConfigUpdates.asSharedFlow()

    override fun onUpdate(configUpdate: ConfigUpdate) {
        Log.d(TAG, "onUpdate $configUpdate")
        // Keys are emitted only after activate completes, so collectors that then call the getters
        // see the new values; the complete listener runs whether activation succeeded or failed.
        remoteConfig.activate().addOnCompleteListener {
            Log.d(
                TAG,
                "Real-time update activated: keys=${configUpdate.updatedKeys}"
            )
            mutableConfigUpdates.tryEmit(configUpdate.updatedKeys)
        }
    }

    /**
     * Errors are only logged and nothing is emitted, so collectors see no change.
     */
    override fun onError(error: FirebaseRemoteConfigException) {
        Log.e(TAG, "Real-time update error: $error")
    }

    // --- Type-Safe Value Getters ---
    fun getString(key: String): String = remoteConfig.getString(key)
    /**
     * For a key with no fetched value and no in-app default, Firebase returns its static defaults:
     * empty string, zero or false.
     */
    fun getLong(key: String): Long = remoteConfig.getLong(key)
    fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    companion object {
        private const val TAG = "RemoteConfigRepo"
        // Key names to pass to getBoolean.
        const val LABS_ENABLED = "labs_enabled"
        const val LABS_CHALLENGES_ENABLED = "labs_challenges_enabled"
    }

}
