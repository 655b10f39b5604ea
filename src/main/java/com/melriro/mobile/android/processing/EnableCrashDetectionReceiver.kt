/*
 * Switches crash detection on or off in ImsBleManager according to the stored
 * isAccidentAssistantEnabled preference each time a broadcast arrives, ignoring the intent's
 * contents.
 */
package com.melriro.mobile.android.processing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.mobile.android.imsbledevices.ImsBleManager

class EnableCrashDetectionReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        if(ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled")){
            ImsBleManager.enableCrashDetection()
        }
        else
        {
            ImsBleManager.disableCrashDetection()
        }
    }
}
