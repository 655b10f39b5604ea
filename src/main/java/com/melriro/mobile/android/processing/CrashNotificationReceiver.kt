/*
 * Routes the user's yes or no answer to a crash prompt, delivered as a broadcast, to FNOLManager.
 */
package com.melriro.mobile.android.processing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CrashNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // Either null argument ends handling silently; other actions are ignored.
        intent ?: return
        context ?: return

        when (intent.action) {

            INTENT_USER_CRASH_YES  -> FNOLManager.userClicksYes(context)

            INTENT_USER_CRASH_NO  ->  FNOLManager.userClicksNo(context)

        }
    }

    /**
     * Actions must match exactly those set on the sending intents.
     */
    companion object {
        const val INTENT_USER_CRASH_YES = "com.melriro.telematics.INTENT_USER_CRASH_YES"
        const val INTENT_USER_CRASH_NO = "com.melriro.telematics.INTENT_USER_CRASH_NO"
    }
}
