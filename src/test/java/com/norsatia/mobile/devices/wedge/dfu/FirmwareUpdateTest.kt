package com.norsatia.mobile.devices.wedge.dfu

import android.content.Intent
import android.os.BatteryManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import com.melriro.telematics.AppConfig
import com.melriro.telematics.network.api.fwupdate.FwStateRepository
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.utils.DownloadWedgeFirmwareWorker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun
import stubtag.TagStandIn

/**
 * Job: the firmware file that the configuration names is downloaded from the stand-in; once the
 * tag is connected and a trip runs, the update is started, and its result is kept. A tag with a
 * low battery is not updated.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FirmwareUpdateTest {
    private lateinit var run: AppRun
    private val firmwareFile get() = File(run.app.filesDir, "T9100_fw.zip")

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
        // The phone is charged: the download waits for a battery that is not low.
        run.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        assertEquals("V02.003.000", AppConfig.getInstance(run.app).wedgeFirmwareData.first { it.model == "T9100" }.version)
        DownloadWedgeFirmwareWorker.start(run.app)
        assertTrue(run.until { firmwareFile.length() > 0 })
    }

    @After
    fun tearDown() = run.stop()

    private fun connect(tag: TagStandIn): Boolean {
        val device = tag.switchOn()
        ImsBleManager.associateDevice(device, WedgeDevice.WedgeDeviceType())
        ImsBleManager.connectToDeviceInBackground(run.app, device, object : ImsBleManager.BleConnectionListener {
            override fun onConnected(imsBleDevice: ImsBleDevice) {}
            override fun alreadyConnected() {}
            override fun onConnectionUpdated(connected: Boolean, msg: String) {}
        })
        return run.until { WedgeFirmwareManager.connectedDevice?.address == tag.address }
    }

    private fun startedDfu(): Intent? {
        val app = shadowOf(run.app)
        while (true) {
            val intent = app.nextStartedService ?: return null
            if (intent.component?.className == WedgeDfuService::class.java.name) return intent
        }
    }

    @Test
    fun firmwareIsUpdatedDuringATripAndTheResultKeptButNotOnALowBattery() {
        // one app start a test class (the app's singletons): the low-battery tag first
        val weak = TagStandIn(address = "C4:64:E3:10:20:40", batteryLevel = 12)
        assertTrue(connect(weak))
        WedgeFirmwareManager.onTripStarted(run.app)
        run.until(2_000) { false }
        assertNull(startedDfu())
        WedgeFirmwareManager.onTripEnded()
        ImsBleManager.disconnectAndDissociateFromAllDevices()

        val tag = TagStandIn()
        assertTrue(connect(tag))
        assertNull(startedDfu())

        WedgeFirmwareManager.onTripStarted(run.app)

        assertTrue(run.until { startedDfu()?.let {
            it.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS) == tag.address &&
                it.getStringExtra(DfuBaseService.EXTRA_FILE_PATH) == firmwareFile.path
        } == true })

        // What the update service reports when the tag has taken the new firmware.
        LocalBroadcastManager.getInstance(run.app).sendBroadcast(Intent(DfuBaseService.BROADCAST_PROGRESS)
            .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
            .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, tag.address))

        val states = GlobalContext.get().get<FwStateRepository>()
        assertTrue(run.until { runBlocking(Dispatchers.IO) { states.getFwStatusBlocking(tag.address) }?.failed == false })
        assertFalse(WedgeFirmwareManager.isDfuInProgress())
    }
}
