/*
 * Mirrors the observed lifecycle into DataEnrichment's application state, and on each start counts
 * a usage challenge for the signed-in user. The callbacks set BACKGROUND at creation, FOREGROUND
 * on start and BACKGROUND on stop. onStart also launches the challenge update on an IO coroutine
 * scope.
 */
package com.melriro.telematics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norsatia.mobile.log.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.ApplicationState
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ProcessLifecycleObserver(
    private val challengesFirestoreRepository: ChallengesFirestoreRepository,
    private val appConfig: AppConfig,
    private val remoteConfig: FirebaseRemoteConfig
) : DefaultLifecycleObserver {
    private val exceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            Log.e("ProcessLifecycleObserver", "caught exception: ${exception.message}")
        }
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later starts can still
     * launch updates. The handler logs anything that escapes.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)

    private fun updateApplicationState(state: ApplicationState) {
        DataEnrichment.applicationState = state
        Log.d("ProcessLifecycleObserver", "Application state: $state")
    }

    private fun incrementUsageProfileChallenge() {
        val userId = Session.getUserId()
        val labsEnabled = remoteConfig.getBoolean("labs_challenges_enabled")
        // Both a signed-in user and the remote flag are required. Otherwise nothing is launched,
        // and the start only updates the state.
        if (userId != null &&
            labsEnabled
        ) {
            coroutineScope.launch {
                try {
                    challengesFirestoreRepository.updateUsageProfi(userId)
                } catch (e: Exception) {
                    Log.e("ProcessLifecycleObserver", "Unable to increment Usage Profi challenge")
                }
            }
        }
    }

    /**
     * Sets BACKGROUND at creation, so the state has a value before the first onStart.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        updateApplicationState(ApplicationState.BACKGROUND)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        updateApplicationState(ApplicationState.FOREGROUND)
        incrementUsageProfileChallenge()
    }

    override fun onStop(owner: LifecycleOwner) {
        updateApplicationState(ApplicationState.BACKGROUND)
        super.onStop(owner)
    }

    companion object
}
