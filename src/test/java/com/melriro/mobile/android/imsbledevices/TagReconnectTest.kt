package com.melriro.mobile.android.imsbledevices

import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.telematics.start.HostApplication
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun
import stubtag.TagStandIn

/**
 * Job: a paired tag that advertises is connected in the background (scan result, connection
 * worker), and its battery level and firmware reach the server's wedges API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TagReconnectTest {
    private lateinit var run: AppRun
    private val tag = TagStandIn(batteryLevel = 64, firmware = "V02.003.001")

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun advertisingTagIsReconnectedAndItsBatteryAndFirmwareAreSent() {
        val device = tag.switchOn()
        // What the association leaves behind: the saved device and its server registration.
        val saved = ImsBluetoothDevice(device).apply { setVehicleId(AppRun.VEHICLE_ID) }
        ImsDeviceManager.getInstance().saveDevices(run.app, ImsDevices(listOf(saved)))
        val repository = GlobalContext.get().get<WedgesRepository>()
        assertTrue(runBlocking { repository.registerWedge(tag.name, AppRun.VEHICLE_ID.toLong(), tag.address, "WedgeDevice") }.isSuccess)

        ImsBleManager.enableBackgroundMonitor(run.app)
        assertTrue(run.until { ImsBleManager.getAssociatedDevice(tag.address) != null })
        tag.advertise(run.app)

        assertTrue(run.until(30_000) { ImsBleManager.isDeviceConnected(tag.address) && tag.isConnected })
        assertTrue(run.until(30_000) {
            run.serverWedges().any { it.first == tag.address && it.second == "64" && it.third == "V02.003.001" }
        })
    }
}
