package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.CrashDb
import com.melriro.telematics.start.HostApplication
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.wedge.ImsWedgeManager
import com.norsatia.mobile.utility.ImsPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun
import stubtag.TagStandIn

/**
 * Job: during a trip the tag's 1 Hz packets and journey data enrich the trip, and an impact is
 * collected from the tag and handed on as crash data (stored for upload).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TagTripDataTest {
    private lateinit var run: AppRun
    private val tag = TagStandIn(address = "C4:64:E3:10:20:50", deviceId = "W910001050")

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
        run.launchPreferences()
        ImsPreferences.putBoolean(run.app, WedgeBleManager.IS_ACCIDENT_ASSISTANT_ENABLED, true)
        DataEnrichment.initialize(run.app)
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun oneHertzAndJourneyDataEnrichTheTripAndAnImpactIsCollected() {
        val device = tag.switchOn()
        ImsDeviceManager.getInstance().saveDevices(run.app, ImsDevices(listOf(ImsBluetoothDevice(device))))
        ImsBleManager.associateDevice(device, WedgeDevice.WedgeDeviceType())
        ImsBleManager.connectToDeviceInBackground(run.app, device, object : ImsBleManager.BleConnectionListener {
            override fun onConnected(imsBleDevice: ImsBleDevice) {}
            override fun alreadyConnected() {}
            override fun onConnectionUpdated(connected: Boolean, msg: String) {}
        })
        assertTrue(run.until { DataEnrichment.currentDevice?.identifier == tag.deviceId })

        ImsWedgeManager.onTripStarted(run.app)
        tag.startJourney(secondsAgo = 120)
        for (second in 100..103) {
            tag.send1Hz(second)
            run.until(300) { false }
        }
        assertTrue(run.until {
            DataEnrichment.currentWedgeJourney?.let { it.journeyCounter == tag.journeyCount && it.acc.size >= 3 } == true
        })

        tag.impact(secondsSinceStart = 110)

        assertTrue(run.until(30_000) { runBlocking(Dispatchers.IO) { CrashDb.getCrashDB(run.app).crashDao().getAllCrashes() }.any { it.journeyId == tag.journeyCount } })
        ImsWedgeManager.onTripEnded(run.app)
    }
}
