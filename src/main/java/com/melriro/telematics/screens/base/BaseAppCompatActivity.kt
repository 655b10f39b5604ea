/*
 * Base activity that receives a local crash broadcast only while resumed and routes every crash
 * prompt into the overridable displayFNOLAllert hook. onResume registers the receiver and onPause
 * unregisters it and calls its cleanUpCrashDialog. onResume, onNewIntent and a received broadcast
 * each pass a callback to the receiver's checkCrashDialog, and each of those callbacks ends in
 * displayFNOLAllert.
 */
package com.melriro.telematics.screens.base

import android.content.Intent
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melriro.telematics.utility.CrashReceiver

open class BaseAppCompatActivity : AppCompatActivity() {

    /**
     * One receiver serves the whole activity and is reused on every resume, so its listener is the
     * only route from a broadcast to showCrashDialog.
     */
    private val crashReceiver = CrashReceiver(crashListener = ::onCrashBroadcast)

    /**
     * Empty by default, so nothing is shown unless a subclass overrides it.
     */
    open fun displayFNOLAllert() {
    }

    private fun onCrashBroadcast() {
        showCrashDialog()
    }

    private fun onNewIntentCrashDialog() {
        displayFNOLAllert()
    }

    private fun onResumeCrashDialog() {
        displayFNOLAllert()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        crashReceiver.checkCrashDialog(context = this, displayAlert = ::onNewIntentCrashDialog)
    }

    override fun onPause() {
        super.onPause()
        crashReceiver.cleanUpCrashDialog()
        // This removal balances the registration made in each onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(crashReceiver)
    }

    override fun onResume() {
        super.onResume()

        //Set the crash receiver
        registerCrashReceiver()

        crashReceiver.checkCrashDialog(context = this, displayAlert = ::onResumeCrashDialog)
    }

    private fun registerCrashReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.melriro.mobile.android.processing.CRASH")
        LocalBroadcastManager.getInstance(this).registerReceiver(crashReceiver, intentFilter)
    }

    private fun showCrashDialog() {
        crashReceiver.checkCrashDialog(
            context = this,
            displayAlert = ::onCrashDialogAction
        )
    }

    private fun onCrashDialogAction() {
        displayFNOLAllert()
    }
}
