/*
 * Hosts TripRecordingFragment and chooses its mode from the notification type carried in the
 * launching intent, logging a page view for the started and completed types. onResume closes the
 * screen when it is not the app's top activity or when a started notification outlives its trip,
 * and may then trigger reauthentication. Back is ignored while a trip is running.
 */
package com.melriro.telematics.triprecording

import android.app.ComponentCaller
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.authentication.LoginResultListener
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.tripdetection.TripManager
import com.melriro.telematics.utils.DeviceUtils
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.utils.TripNotification.NotificationType
import com.melriro.telematics.utils.TripNotificationIntent

class TripRecordingActivity : AppCompatActivity() {
	
	/**
	 * Stays at this value when no intent is present; onResume compares it against
	 * RECORDING_STARTED.
	 */
	private var notificationType = NotificationType.RECORDING_START_STOP
	
	/**
	 * Login runs only when no auth call has been made yet, and its result is only logged, whether
	 * it succeeds or fails.
	 */
	private fun reauthenticateUser() {
		val loginResultListener : LoginResultListener = object : LoginResultListener {
			override fun onLoginComplete(loginTask: LoginWithTicketTask, errorCode: NetworkException.ErrorCode) {
				//determine response
				if (errorCode == NetworkException.ErrorCode.NA) {
					Log.d(TAG, "Reauthentication request succeeded")
				} else {
					Log.e(TAG, "Reauthentication request is failed. Need to authenticate manually.")
				}
			}
		}
		val loginWithTicketTask = LoginWithTicketTask(this, loginResultListener)
		if (!TelematicsRequestsManager.isAuthCallMade()) {
			loginWithTicketTask.execute()
		}
	}
	
	override fun finish() {
		Log.d(TAG, "finish $this")
		super.finish()
	}
	
	override fun onBackPressed() {
		Log.d(TAG, "onBackPressed")
		// While a trip is running, back is swallowed and the screen stays open.
		if (!TripManager.getInstance(this).isTripStarted(this)) {
			super.onBackPressed()
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_trip_recording)
		WindowCompat.setDecorFitsSystemWindows(window, false)
		
		Log.d(TAG, "onCreate $this")
		
		val intent = intent
		
		if (intent != null) {
			val notificationIntent = TripNotificationIntent(intent)
			// A missing type falls back to RECORDING_COMPLETED rather than to the field's default.
			notificationType = notificationIntent.notificationType ?: NotificationType.RECORDING_COMPLETED
			val wasBluetoothConnected = notificationIntent.wasBluetoothConnected()
		
			if (notificationType == NotificationType.RECORDING_STARTED) {
				val pageId = getString(R.string.trip_recording_page_id)
				trackPage(pageId, null)
			} else if (notificationType == NotificationType.RECORDING_COMPLETED) {
				val pageId = getString(R.string.trip_recording_complete_page_id)
				trackPage(pageId, null)
			}
			
			Log.d(TAG, "notificationType:$notificationType wasBluetoothConnected:$wasBluetoothConnected")
			val fragment = TripRecordingFragment.newInstance(notificationType , wasBluetoothConnected)
			// commitAllowingStateLoss lets the replace go through even after state has been saved.
			supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, "TripRecordingFragment").commitAllowingStateLoss()
		}
	}
	
	/**
	 * Only logs the new intent; the activity's intent is not replaced, so notificationType and the
	 * fragment keep their earlier values.
	 */
	override fun onNewIntent(intent: Intent, caller: ComponentCaller) {
		super.onNewIntent(intent, caller)
		Log.d(TAG, "onNewIntent $intent")
	}
	
	override fun onResume() {
		super.onResume()
		val isTop = DeviceUtils.isAppTopActivity(this)
		val isTripStarted = TripManager.getInstance(this).isTripStarted(this)
		val isTripStartedNotification = notificationType == NotificationType.RECORDING_STARTED
		
		Log.d(TAG, "onResume isTop:$isTop isTripStarted:$isTripStarted $this")
		// Example: the activity is on top, no trip is running and the type is RECORDING_STARTED,
		// so the screen closes because that trip has already ended.
		if (!isTop || (!isTripStarted && isTripStartedNotification)) {
			finish()
		}
		// Runs even when finish() was just called above.
		if (TelematicsRequestsManager.shouldRequestNewSession()) reauthenticateUser()
	}
	
	override fun onStart() {
		Log.d(TAG, "onStart $this")
		super.onStart()
	}
	
	override fun onStop() {
		Log.d(TAG, "onStop $this")
		super.onStop()
	}
	
	
	companion object {
		private const val TAG = "TripRecordingActivity"
	}
}
