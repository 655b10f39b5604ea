/*
 * Waits for the session provider to report a user id, then asks the consent repository for this
 * user's consent info.
 */
package com.melriro.telematics.mainscreen

import com.melriro.utility.log.Log
import kotlinx.coroutines.delay

internal class SessionReadyConsentLoader(
    private val activity: TelematicsActivity,
    private val userId: String
) {
    suspend operator fun invoke() {
        // Polls for a started session a limited number of times before loading consent info anyway
        var iterationCount = 0
        while (true) {
            if (activity.getSessionProvider().userId != null){
                break
            }
            iterationCount++
            Log.e("TelematicsActivity", "Session not started yet, " + iterationCount + " waiting...")
            delay(5000L)
            // The limit is checked after the delay, so the loop breaks on the sixth miss. That is
            // six 5-second waits, about 30 seconds, before loading anyway.
            if (iterationCount > 5){
                Log.e("TelematicsActivity", "Session still not started, break")
                break
            }
        }
        Log.d("TelematicsActivity", "Continue..")
        activity.ddrConsentRepository.value.getUserConsentInfo(userId)
    }
}
