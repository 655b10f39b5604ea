/*
 * A trampoline activity opened from the DFU notification. When it is the root of its task, it
 * starts the activity whose class name setLauncherActivity stored in preferences, in a new task
 * and with this intent's extras. It finishes itself in every case.
 */
package com.norsatia.mobile.devices.wedge.dfu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norsatia.mobile.utility.ImsPreferences

class WedgeDfuNotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When other activities sit below it in the task, finishing alone returns the user to
        // them.
        if (isTaskRoot) {
            val launcher = Intent(
                this,
                Class.forName(ImsPreferences.getString(this, LAUNCHER_ACTIVITY_PREF))
            )
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.extras != null) {
                launcher.putExtras(intent.extras!!)
            }
            startActivity(launcher)
        }
        finish()
    }

    companion object {
        const val LAUNCHER_ACTIVITY_PREF =
            "com.norsatia.mobile.devices.wedge.dfu.ACTIVITY"

        fun setLauncherActivity(context: Context, clazz: Class<Activity>) {
            ImsPreferences.putString(context, LAUNCHER_ACTIVITY_PREF, clazz.canonicalName)
        }
    }
}
