/*
 * Shows a Bluetooth tutorial screen with two views that are never visible together. A
 * permission-issue view appears while required permissions are missing, and a device-type view
 * appears once they are all granted. The choice is made again on every resume, so coming back from
 * the permissions screen swaps the views. The layout is drawn edge to edge: a listener pads the
 * toolbar below the status bar, and both content views get a bottom margin from the navigation-bar
 * inset.
 */
package com.melriro.telematics.allianz

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.MaterialToolbar
import com.melriro.telematics.base.SafeTransactionActivity
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.bluetooth.BluetoothSetupActivity
import com.melriro.telematics.bluetooth.DeviceTypeView
import com.melriro.telematics.bluetooth.PermissionIssueView
import com.melriro.telematics.data.permissions.PermissionsHelper
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.telematics.utility.Extras
import de.allianz.bonusdriveapp.R
import org.koin.android.ext.android.inject
import unnamed.visible

class AllianzBluetoothTutorialActivity : SafeTransactionActivity() {

    private val fireStoreProvider: FireStoreProvider by inject()

    /**
     * Sets only the top padding and zeroes the other sides, then returns the insets unconsumed so
     * other views still receive them.
     */
    private fun applyStatusBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.setPadding(0, statusBars.top, 0, 0)
        return insets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tutorial_wizard)
        // With decor fitting turned off, the layout draws behind the system bars, which is why the
        // toolbar padding and the bottom margins have to come from insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        configureToolbarAndInsets()
    }

    private fun configureToolbarAndInsets() {
        // The getter calls findViewById on every access, so the result is kept in a local.
        val toolbar = toolbar
        // Set up the supportActionBar on the AppCompatActivity (ensure this is first)
        toolbar?.let { setSupportActionBar(it) }
        supportActionBar?.let { setupActionBar(it) }
        // Ensure toolbar is below status bar - apply top padding when insets arrive
        toolbar?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> applyStatusBarInsets(v, insets) }
        }
        // Both views must exist in tutorial_wizard; !! throws otherwise.
        val deviceTypeView = findViewById<View>(R.id.drivedot_screen)!!
        applyNavBarInsetToBottomMargin(deviceTypeView, 0)

        val permissionIssueView = findViewById<View>(R.id.permission_screen)!!
        applyNavBarInsetToBottomMargin(permissionIssueView, 0)

    }

    private val toolbar: MaterialToolbar?
        get() {
            return findViewById(R.id.toolbar)
        }

    private fun setupActionBar(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Passing null restores the theme's default up indicator.
        actionBar.setHomeAsUpIndicator(null)
        actionBar.title = getString(R.string.bluetooth_association_screen_title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home triggers back navigation, but the method still returns the superclass result rather
        // than true.
        if (item.itemId == android.R.id.home) this.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        updateTutorialScreen()
    }

    private fun updateTutorialScreen() {
        if (PermissionsHelper.hasAllRequiredPermissions(this)) {
            findViewById<View>(R.id.permission_screen)!!.visibility = View.GONE
            findViewById<DeviceTypeView>(R.id.drivedot_screen)!!.apply {
                visible()
                setListeners(fireStoreProvider) {
                    openBluetoothSetup(this@AllianzBluetoothTutorialActivity)
                }
            }
        } else {
            findViewById<View>(R.id.drivedot_screen)!!.visibility = View.GONE
            findViewById<PermissionIssueView>(R.id.permission_screen)!!.apply {
                visible()
                setListeners(fireStoreProvider) {
                    openPermissionsScreen(this, this@AllianzBluetoothTutorialActivity)
                }
            }
        }
    }

    private fun openPermissionsScreen(view: PermissionIssueView, activity: AllianzBluetoothTutorialActivity) {
        val intent: Intent = Intent(view.context, PermissionsActivityNewUi::class.java)
        intent.putExtra("KEY_SHOW_BACK_WITH_NEXT", true)
        activity.startActivity(intent)
    }

    private fun openBluetoothSetup(activity: AllianzBluetoothTutorialActivity) {
        // The vehicle id is forwarded from this activity's intent and is null if the extra is
        // absent.
        BluetoothSetupActivity.startActivity(activity, activity.intent.getStringExtra(Extras.VEHICLE_ID), false)
        // Finishes this activity and those below it in the task that share its affinity, so back
        // does not return to the tutorial.
        activity.finishAffinity()
    }

    companion object

}
