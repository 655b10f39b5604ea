package com.melriro.telematics.screens

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices
import com.melriro.telematics.R
import com.melriro.telematics.data.permissions.PermissionsModel
import com.melriro.telematics.data.permissions.PermissionsModel.ModelType
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.screens.adapters.PermissionsRecyclerAdapter
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Job: the permissions page after the log-in shows each permission's state, and a refused one leads to the app's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class, ShadowLocationServices::class],
    instrumentedPackages = ["com.google.android.gms.location"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PermissionsJobTest {
    private val shown = ByteArrayOutputStream()
    private val host = DeviceHost(PrintStream(shown, true))

    private fun rows(screen: PermissionsActivityNewUi): List<PermissionsModel> {
        val list = screen.findViewById<RecyclerView>(R.id.permissions_recycler_view)
        return (list.adapter as PermissionsRecyclerAdapter).permissionsList.flatMap { listOf(it) + (it.subPermissionsList ?: emptyList()) }
    }

    @Test
    fun showsEachPermissionsStateAndOpensTheAppSettingsForARefusedOne() = SignedInApp().use { run ->
        run.logIn()
        host.boot()
        host.advance(3000)
        val screen = host.top as PermissionsActivityNewUi
        host.back() // the explaining dialog
        host.advance(500)
        assertFalse(rows(screen).single { it.modelType == ModelType.SUB_LOCATION_PERMISSION }.isEnabled)

        // granted in the system's settings: the page shows it on its next refresh
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        host.advance(6000)
        assertTrue(rows(screen).single { it.modelType == ModelType.SUB_LOCATION_PERMISSION }.isEnabled)
        // location on, and Play services' settings check satisfied
        assertTrue(rows(screen).single { it.modelType == ModelType.SUB_LOCATION_SERVICE }.isEnabled)
        shadowOf(run.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        host.advance(6000)

        // the user turns it on, the system asks (its permission dialog is no part of this host), the user
        // refuses for good: the app's settings open
        shadowOf(run.app).checkActivities(false)
        val switchRow = (host.find(run.app.getString(R.string.str_location_permissions), true) as DeviceHost.Target.OfView).view
        var item: View = switchRow
        while (item.parent !is RecyclerView) item = item.parent as View
        item.findViewById<View>(R.id.item_permissions_switch).performClick()
        host.advance(500)
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        host.advance(500)
        assertTrue(shown.toString(), shown.toString().contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS))
        assertEquals(screen, host.top)
    }
}
