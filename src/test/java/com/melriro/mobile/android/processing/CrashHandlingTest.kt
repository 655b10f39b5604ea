package com.melriro.mobile.android.processing

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import com.melriro.telematics.start.HostApplication
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.wedge.ImsWedgeManager
import com.norsatia.mobile.utility.ImsPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun
import stubtag.TagStandIn

/**
 * Job: an impact from the tag runs the FNOL workflow with the configuration of the FNOL server;
 * the user's answer from the crash notification opens the damage report page. Without models
 * (none is bundled and the model server has none) the impact has no score; the server's threshold
 * of 0 counts every impact as a crash. With no fix the vehicle counts as stopped, so the alert
 * follows after the first wait for the user (30 s).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CrashHandlingTest {
    private lateinit var run: AppRun
    private val tag = TagStandIn(address = "C4:64:E3:10:20:60", deviceId = "W910001060")

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
        run.launchPreferences()
        FNOLManager.uploadUrl = run.server.baseUrl() + "/"
        ImsPreferences.putBoolean(run.app, WedgeBleManager.IS_ACCIDENT_ASSISTANT_ENABLED, true)
        DataEnrichment.initialize(run.app)
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun impactRunsTheWorkflowAndTheAnswerOpensTheDamageReport() {
        val device = tag.switchOn()
        ImsDeviceManager.getInstance().saveDevices(run.app, ImsDevices(listOf(ImsBluetoothDevice(device))))
        ImsBleManager.associateDevice(device, WedgeDevice.WedgeDeviceType())
        ImsBleManager.connectToDeviceInBackground(run.app, device, object : ImsBleManager.BleConnectionListener {
            override fun onConnected(imsBleDevice: ImsBleDevice) {}
            override fun alreadyConnected() {}
            override fun onConnectionUpdated(connected: Boolean, msg: String) {}
        })
        val damageReportPage = run.server.baseUrl() + "/pages/damage-report.html"
        // the app's settings name the same page: the FNOL server's configuration shows in its threshold
        assertTrue(run.until(30_000) { FNOLManager.config.crashThreshold == 0f })
        assertEquals(damageReportPage, FNOLManager.config.endUserWebFormUrl)

        ImsWedgeManager.onTripStarted(run.app)
        tag.startJourney(secondsAgo = 60)
        tag.send1Hz(45)
        tag.impact(secondsSinceStart = 50)

        assertTrue(run.until(30_000) {
            FNOLManager.currentFnolId.isNotEmpty() && !FNOLManager.startedMainWorkflow &&
                FNOLManager.messages.any { it.startsWith("CRASH Found") }
        })
        assertEquals(FNOLManager.WorkflowState.UI_SHOW_POSSIBLE, FNOLManager.state)
        // with a single wait for the user, the alert still shows once
        FNOLManager.config.userResponseWaitSeconds = listOf(30)
        val notifications = shadowOf(run.app.getSystemService(NotificationManager::class.java))
        assertTrue(run.until(40_000) {
            notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Impact alert" }
        })

        run.app.sendBroadcast(Intent(CrashNotificationReceiver.INTENT_USER_CRASH_YES).setPackage(run.app.packageName))

        assertTrue(run.until { shadowOf(run.app).peekNextStartedActivity()?.dataString == damageReportPage })
        ImsWedgeManager.onTripEnded(run.app)
    }
}
