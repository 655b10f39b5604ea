/*
 * Checks whether Google Play services are usable on the device and, for errors the user can fix,
 * shows the platform's resolution dialog from the given activity.
 */
package com.melriro.telematics.utils

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.melriro.utility.log.Log

object GooglePlayUtils {
    /**
     * Masking with 0xFFFF keeps the request code between 0 and 65535.
     */
    val REQUEST_GOOGLE_PLAY_SERVICE: Int = GooglePlayUtils::class.java.hashCode() and 0xFFFF

    fun requestGooglePlayServicesUpdate(activity: Activity): Boolean {
        return try {
            val instance = GoogleApiAvailability.getInstance()
            when (val globalStatus = instance.isGooglePlayServicesAvailable(activity)) {
                ConnectionResult.SERVICE_UPDATING -> Log.d(TAG, "Google Play services updating")
                ConnectionResult.SUCCESS -> Log.d(TAG, "Google Play services ok")
                ConnectionResult.SERVICE_INVALID -> Log.d(TAG, "Google Play services invalid, ignoring")
                else -> {
                    // Only resolvable errors get a dialog; getErrorDialog may return null, so show
                    // is called through a safe call.
                    if (instance.isUserResolvableError(globalStatus)) {
                        val rc = REQUEST_GOOGLE_PLAY_SERVICE
                        Log.d(TAG, "isUserResolvableError: true, show update dialog rc: $rc")
                        val dialog = instance.getErrorDialog(activity, globalStatus, rc)
                        dialog?.show()
                    } else {
                        Log.e(TAG, "isUserResolvableError: false")
                    }
                }
            }
            // True means the check ran, whatever the status was; false only when an exception was
            // caught.
            true
        } catch (e: Exception) {
            Log.e(TAG, "Unable to requestGooglePlayServicesUpdate $e")
            false
        }
    }

    private const val TAG = "GooglePlayUtils"
}
