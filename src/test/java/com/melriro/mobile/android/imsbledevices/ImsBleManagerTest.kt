package com.melriro.mobile.android.imsbledevices

import android.bluetooth.BluetoothAdapter
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import com.melriro.telematics.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Rules of the tag registry: which names are tags, and the connection state of devices that need
 * no GATT connection (car kits), which trip detection reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ImsBleManagerTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun tagNamesAreTheConfiguredModelsInAnyCase() {
        assertTrue(ImsBleManager.isWedgeDevice("T9100-1020"))
        assertTrue(ImsBleManager.isWedgeDevice("drive t9210"))
        assertFalse(ImsBleManager.isWedgeDevice("Car Audio"))
        assertFalse(ImsBleManager.isWedgeDevice(null))
    }

    @Test
    fun carKitStateAndDissociation() {
        val kit = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        ImsBleManager.setDeviceConnectionStatus(kit.address, "Car Audio", kit, true)
        assertTrue(ImsBleManager.isDeviceConnectedOrConnecting(kit.address))
        assertEquals(BtConnectionsManager.BtConnectionState.CONNECTED, ImsBleManager.getDeviceConnectionStatus())
        ImsBleManager.setDeviceConnectionStatus(kit.address, "Car Audio", kit, false)
        assertFalse(ImsBleManager.isDeviceConnected(kit.address))

        ImsBleManager.associateDevice(kit, WedgeDevice.WedgeDeviceType())
        assertTrue(ImsBleManager.getAssociatedDevice(kit.address) is WedgeDevice)
        ImsBleManager.disconnectAndDissociateFromDevice(kit.address)
        assertEquals(null, ImsBleManager.getAssociatedDevice(kit.address))
    }
}
