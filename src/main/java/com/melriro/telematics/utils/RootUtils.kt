/*
 * Runs RootBeer root detection and reports the outcome through a callback. Not-rooted and skipped
 * checks report false at once. A detected root shows an alert, and the callback gets true only
 * after the user taps OK or cancels it.
 */
package com.melriro.telematics.utils

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.utility.ImsText
import com.scottyab.rootbeer.RootBeer

object RootUtils {
    fun checkForRoot(
        activity: Activity,
        appConfig: AppConfig,
        checkForRoot: Boolean,
        onRootChecked: (isRoot: Boolean) -> Unit
    ) {
        // Skipped when checking is disabled or the build is a developer build.
        if (!checkForRoot || appConfig.isDeveloperBuild) {
            onRootChecked(false)
            return
        }
        Log.d("RootUtils", "checkForRoot $checkForRoot")
        val rootBeer = RootBeer(activity)

        if (rootBeer.isRooted) {
            // The alert shows when root is found without the BusyBox check, or when neither the
            // device nor the model name contains ONEPLUS or MOTO E, ignoring case.
            if (rootBeer.isRootedWithoutBusyBoxCheck ||
                !ImsText.containsNoCase(Build.DEVICE, "ONEPLUS") &&
                !ImsText.containsNoCase(Build.MODEL, "ONEPLUS") &&
                !ImsText.containsNoCase(Build.DEVICE, "MOTO E") &&
                !ImsText.containsNoCase(Build.MODEL, "MOTO E")
            ) {
                Log.e("RootUtils", "Show root alert!")
                AlertDialog.Builder(activity)
                    .setTitle(R.string.root_detected_title)
                    .setMessage(R.string.root_detected_message)
                    .setPositiveButton(R.string.button_OK) { dialog, which -> onRootAlertConfirmed(onRootChecked, dialog, which) }
                    .setOnCancelListener { dialog -> onRootAlertCancelled(onRootChecked, dialog) }
                    .show()
                // The callback is deferred to the dialog listeners.
                return
            }
            // OnePlus and Moto E devices flagged only by the BusyBox check: no alert and no callback
            return
        }

        // Not rooted: reports false synchronously.
        onRootChecked(false)
    }

    /**
     * The dialog and which arguments are unused; confirming reports true.
     */
    private fun onRootAlertConfirmed(
        onRootChecked: (isRoot: Boolean) -> Unit, dialog: DialogInterface, which: Int
    ) {
        onRootChecked(true)
    }

    /**
     * Cancelling the dialog also reports true, so a rooted result is reported whichever way the
     * alert closes.
     */
    private fun onRootAlertCancelled(
        onRootChecked: (isRoot: Boolean) -> Unit, dialog: DialogInterface
    ) {
        onRootChecked(true)
    }
}
