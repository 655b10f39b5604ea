package com.melriro.telematics.setup.bluetooth

import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.telematics.views.shouldWedgeIconBeGreen
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDeviceTools
import com.norsatia.mobile.devices.ImsDevices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Job: pair the tag with a vehicle on the association screen's view model, see it connected and
 * registered on the server's wedges API, and unpair it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TagPairingTest {
    private lateinit var run: AppRun
    private val tag = TagStandIn()

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun pairsConnectsRegistersAndUnpairsTheTag() {
        val device = tag.switchOn()
        val viewModel = GlobalContext.get().get<DeviceAssociationViewModel>()
        viewModel.onEvent(DeviceAssociationView.Event.OnScreenOpen)
        viewModel.onEvent(DeviceAssociationView.Event.SetSelectedVehicle(AppRun.VEHICLE_ID))
        viewModel.onEvent(DeviceAssociationView.Event.AddDevice(device))
        assertTrue(run.until { viewModel.currentState.devicesToShow.any { it.address == tag.address } })
        val found = viewModel.currentState.devicesToShow.first { it.address == tag.address }
        assertEquals("WedgeDevice", found.type)

        viewModel.onEvent(DeviceAssociationView.Event.RequestAssociate(found))

        assertTrue(run.until { ImsBleManager.isDeviceConnected(tag.address) && tag.isConnected })
        assertTrue(run.until { run.serverWedges().any { it.first == tag.address } })
        assertTrue(shouldWedgeIconBeGreen(AppRun.VEHICLE_ID, run.app))
        assertEquals(tag.name, ImsDeviceManager.getInstance().loadDevices(run.app).findVehicle(AppRun.VEHICLE_ID).single().name)

        viewModel.onEvent(DeviceAssociationView.Event.RemoveAssociation(found))

        assertTrue(run.until { run.serverWedges().none { it.first == tag.address } })
        assertFalse(ImsBleManager.isDeviceConnected(tag.address))
        assertFalse(shouldWedgeIconBeGreen(AppRun.VEHICLE_ID, run.app))

        // Migrating the phone's tags: the server refuses the one of a car that is not the driver's
        // (3004); the tag of 3001 registered after it leaves the migration pending.
        val repository = GlobalContext.get().get<WedgesRepository>()
        ImsDeviceManager.getInstance().saveDevices(run.app, ImsDevices(listOf(
            ImsDevice("T9100-9999", "C4:64:E3:99:99:99", "WedgeDevice", null, "3004", false),
            ImsDevice(tag.name, tag.address, "WedgeDevice", null, AppRun.VEHICLE_ID, false))))
        repository.setNeedMigration(true)
        ImsDeviceTools.migrateBtDevicesToServer(run.app, repository)
        assertTrue(run.until { run.serverWedges().any { it.first == tag.address } })
        run.until(2_000) { false }
        assertTrue(repository.needMigration())
    }
}
