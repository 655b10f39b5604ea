/*
 * Turns navigation events from the details view model into activity actions. ChallengeActivated
 * returns RESULT_OK with EXTRA_ACTIVATED set to true before finishing, while CloseScreen finishes
 * without setting a result.
 */
package com.melriro.telematics.labs.challenges.details

import android.app.Activity
import android.content.Intent
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.logs.Log
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventHandler(
    private val activity: ChallengeDetailsActivity
) : FlowCollector<ChallengesContract.ChallengesNavigationEvent> {
    override suspend fun emit(value: ChallengesContract.ChallengesNavigationEvent) {
        handleNavigationEvent(event = value)
    }

    private suspend fun handleNavigationEvent(event: ChallengesContract.ChallengesNavigationEvent) {
        when (event) {
            ChallengesContract.ChallengesNavigationEvent.ChallengeActivated -> {
                Log.d(TAG, "ChallengeActivated")
                val resultIntent = Intent().apply {
                    putExtra("EXTRA_ACTIVATED", true)
                }
                // setResult has to come before finish so the caller receives RESULT_OK and the
                // extra. CloseScreen leaves the default result, RESULT_CANCELED.
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }
            ChallengesContract.ChallengesNavigationEvent.CloseScreen -> {
                activity.finish()
            }
        }
    }

    companion object {
        private const val TAG = "ChallengeDetailsActivity"
    }
}
