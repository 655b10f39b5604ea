/*
 * Reacts to crash signals by running caller-supplied callbacks, but never while FNOLManager
 * reports that a trip is recording. An activity calls checkCrashDialog to decide from a stored
 * preference flag or its launch intent's action whether to run its alert callback. The broadcast
 * path instead calls the listener passed to the constructor.
 */
package com.melriro.telematics.utility

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norsatia.mobile.log.logI
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.utility.android.ImsPreferences

class CrashReceiver(private val crashListener: () -> Unit ) : BroadcastReceiver() {

    private var crashDialog: Dialog? = null

    fun checkCrashDialog(context: Activity, displayAlert: () -> Unit) {
        val intent: Intent = context.intent
        //Wake up points that at a crash has been detected. Show dialog based on the wake up

        val shouldShowCrashDialogValue = ImsPreferences.getBoolean(
            context,
            "com.melriro.mobile.android.processing.SHOULD_SHOW_CRASH_DIALOG",
            false
        )

        // Any one trigger is enough: the stored flag, or an action matching the flag key or
        // CRASH_ACTION ignoring case. For example, action
        // "COM.MELRIRO.MOBILE.ANDROID.PROCESSING.CRASH" with the flag false still shows the alert.
        if ((shouldShowCrashDialogValue
                        || (intent.action != null && intent
                                .action.equals(
                                        "com.melriro.mobile.android.processing.SHOULD_SHOW_CRASH_DIALOG",
                                        ignoreCase = true
                                ))
                        || (intent.action != null && intent
                                .action.equals(CRASH_ACTION, ignoreCase = true)))
                && !FNOLManager.appIsTripRecording()
        ) {
            showCrashAlert(context, displayAlert)
        }
    }
    fun cleanUpCrashDialog() {
        // Setting the field to null after dismissing makes repeated calls do nothing.
        if (crashDialog != null) {
            crashDialog!!.dismiss()
            crashDialog = null
        }
    }

    /**
     * The intent's contents are ignored, so any broadcast delivered here counts as a crash.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        notifyCrashListener()
    }

    private fun notifyCrashListener() {
        if (!FNOLManager.appIsTripRecording()) {
            crashListener()
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun showCrashAlert(context: Context, displayAlert: () -> Unit) {
        logI("createCrashAlertDialogAndShow")

        // FNOLManager is told that UI was shown before the caller's alert runs.
        FNOLManager.uiShownToUser(context)

        displayAlert()
    }
}

const val CRASH_ACTION = "com.melriro.mobile.android.processing.CRASH"
