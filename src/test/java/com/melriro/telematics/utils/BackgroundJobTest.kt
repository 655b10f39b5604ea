package com.melriro.telematics.utils

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices
import com.melriro.telematics.network.NWConnectionChangeReceiver
import com.melriro.telematics.tripdetection.TripHostApplication
import com.melriro.telematics.tripdetection.TripManager
import com.norsatia.mobile.utility.ImsPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun
import java.util.function.Consumer

/**
 * Job: what the system tells the app without a screen: a low battery stops trip detection and a
 * recovered one, a reboot or the car's Bluetooth start it again; the battery level brings the
 * low-battery notice and its all-clear; a network change is passed on inside the app; the periodic
 * crash-upload check is enqueued at the start when the accident assistant is on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TripHostApplication::class,
    shadows = [ShadowLocationServices::class, ShadowActivityRecognition::class],
    instrumentedPackages = ["com.google.android.gms.location"]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackgroundJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        TripHostApplication.device = Consumer { app ->
            TripHostApplication.ready(app)
            ImsPreferences.putBoolean(app, "isAccidentAssistantEnabled", true)
        }
        run = AppRun()
        TripHostApplication.logIn()
    }

    @After
    fun tearDown() {
        run.stop()
        TripHostApplication.device = Consumer(TripHostApplication::ready)
    }

    @Test
    fun batteryBootCarNetworkAndPeriodicWork() {
        val app = run.app
        val trips = TripManager.getInstance(app)
        assertTrue(run.until { trips.isDetectingTrips })
        val periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadCheckerWorker").get()
        assertEquals(1, periodic.size)

        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
        assertTrue(run.until { !trips.isDetectingTrips })
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_OKAY))
        assertTrue(run.until { trips.isDetectingTrips })
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
        assertTrue(run.until { !trips.isDetectingTrips })
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(run.until { trips.isDetectingTrips })
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
        assertTrue(run.until { !trips.isDetectingTrips })
        TripHostApplication.carConnects(app)
        assertTrue(run.until { trips.isDetectingTrips })

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        TripHostApplication.battery(app, 10, false)
        assertTrue(run.until { notifications.getNotification(1999999) != null })
        TripHostApplication.battery(app, 60, true)
        assertTrue(run.until { notifications.getNotification(1998998) != null })
        assertNull(notifications.getNotification(1999999))

        var connected: Boolean? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                connected = intent.getBooleanExtra(NWConnectionChangeReceiver.PARAM_NETWORK_IS_CONNECTED, false)
            }
        }, IntentFilter(NWConnectionChangeReceiver.ACTION_NW_CONNECTION_CHANGED))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(run.until { connected == false })
    }
}
