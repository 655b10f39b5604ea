/*
 * Builds the "More" menu screen. It sets the toolbar, then shows or hides the accident-assistance
 * and get-started rows. Those rows depend on app config, enrollment type, whether the signed-in
 * user owns a vehicle, and a per-user activation flag. Click handlers then navigate through the
 * navigation controller or start activities. The distracted-driving row label comes from the
 * consent manager, read when the view is created and again when the acceptance activity returns.
 * Logout first checks firmware statuses and shows a warning instead of logging out if any failed.
 */
package com.melriro.telematics.menu

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.authentication.LogoutTask
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.dashboard.fnol.FnolPreferencesManager
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentMenuBinding
import com.melriro.telematics.ddr.DdrAcceptanceActivity
import com.melriro.telematics.menu.damage_report.DamageReportBottomSheetFragment
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.network.api.fwupdate.FwStateRepository
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.telematics.screens.TelematicsDialog
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.utility.android.ImsPreferences
import com.melriro.utility.log.Log
import unnamed.gone
import unnamed.visible
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

class MenuFragment : Fragment(R.layout.fragment_menu) {

    private val vb by FragmentBinding(FragmentMenuBinding::bind)

    private val fwStateRepository by inject<FwStateRepository>()
    private val ddrConsentManager by inject<DdrConsentManager>()

    /**
     * Filters the firmware statuses down to those flagged failed. An empty result returns false,
     * so logout goes ahead. Any failed entry logs the list, shows an OK-only dialog and returns
     * true, and the logout click handler then stops before starting the logout task. This runs on
     * the UI thread, because it is only called from that click listener.
     */
    private fun isDeviceInDFU(): Boolean {
        val failedDevices = fwStateRepository.getFwStatusesBlocking().filter { it.failed }
        if (failedDevices.isNotEmpty()) {
            Log.e(TAG, "Found devices that potentially stuck in DFU mode $failedDevices, show warning to user")
            TelematicsDialog(requireContext())
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.firmware_update_logout_warning))
                .setOk()
                .show(object : TelematicsDialog.SimpleDialogListener() {})
            return true
        }

        return false
    }

    private fun setupAfnolMenu() {
        val config = AppConfig.getInstance(requireContext())

        val vehicles = Automobiles.getInstance()
            .vehicles

        val userId = Session.getUserId(context)

        // A null vehicle list counts as having no vehicle. Otherwise at least one vehicle must
        // report isOwner for the current user id.
        val hasVehicle: Boolean = vehicles
            ?.any { it.isOwner(userId) } ?: false

        // Preferences are scoped to the current user id. ACCOUNT_AFTER_ACTIVATION defaults to
        // false, so a missing key does not hide the row.
        val sharedPrefs: SharedPreferences =
            DefaultPreferenceManager.getCustomSharedPreferences(requireContext(), Session.getUserId(requireContext()))
        val firstAccountActivation = sharedPrefs.getBoolean("ACCOUNT_AFTER_ACTIVATION", false)

        // The row shows only when all five conditions hold. For example, a user who owns a vehicle
        // is still hidden from it if their enrollment type is null or MOBILE_FLEXIBLE, or if the
        // config option is off.
        when {
            config.showAfnolOptionsSettings()
                    && config.userEnrollmentType != null
                    && config.userEnrollmentType != UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE
                    && hasVehicle
                    && !firstAccountActivation -> {

                vb.menuAfnol.visible()

                // The flag is read once during setup and captured by both the label choice and the
                // click listener. A later change to the preference is not picked up until the view
                // is rebuilt.
                val isDeviceActive = ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled")
                if (isDeviceActive) {
                    vb.menuAfnol.showActivatedLabel()
                } else {
                    vb.menuAfnol.showDeactivatedLabel()
                }

                vb.menuAfnol.setOnClickListener {
                    val fnolPreferencesManager: FnolPreferencesManager =
                        KoinJavaComponent.get(FnolPreferencesManager::class.java)
                    // An enabled assistant or a completed flow goes to the setup screen; otherwise
                    // the user goes to the acceptance screen. The preferences manager is fetched
                    // from Koin on each click, so the completion state is current at click time.
                    if (isDeviceActive || fnolPreferencesManager.isAFNOLFlowComplete) {
                        //NAVIGATION - afnol setup
                        findNavController().navigate(R.id.action_global_afnol_setup)
                    } else {
                        // as afnol is not set up
                        //NAVIGATION - AFNOL Acceptance
                        findNavController().navigate(R.id.action_global_aFNOLAcceptanceFragment)
                    }
                }

            }

            else -> vb.menuAfnol.gone()
        }
    }

    private fun setupGetStartedMenu() {
        val config = AppConfig.getInstance(requireContext())

        val vehicles = Automobiles.getInstance()
            .vehicles

        val userId = Session.getUserId(context)

        val hasVehicle: Boolean = vehicles
            ?.any { it.isOwner(userId) } ?: false

        val sharedPrefs: SharedPreferences =
            DefaultPreferenceManager.getCustomSharedPreferences(requireContext(), Session.getUserId(requireContext()))
        val firstAccountActivation = sharedPrefs.getBoolean("ACCOUNT_AFTER_ACTIVATION", false)

        // Uses the same gating as the accident-assistance row, except the config switch is not
        // checked here.
        when {
            config.userEnrollmentType != null
                    && config.userEnrollmentType != UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE
                    && hasVehicle
                    && !firstAccountActivation -> {

                // The divider is shown and hidden together with the row so that no divider is left
                // standing alone.
                vb.menuGetStart.visible()
                vb.getStartDivider.visible()

                vb.menuGetStart.setOnClickListener {
                    //NAVIGATION - get started
                    findNavController().navigate(R.id.getStartedFragment)
                }

            }

            else -> {
                vb.menuGetStart.gone()
                vb.getStartDivider.gone()
            }
        }
    }

    private fun setupToolbar(view: View) {
        (activity as? AppCompatActivity)?.let {
            // Runs only when the host is an AppCompatActivity; any other host leaves the toolbar
            // untouched. The non-null assertion throws if the inflated layout has no toolbar view.
            val toolBar = view.findViewById<Toolbar>(R.id.toolbar)!!
            toolBar.title = getString(R.string.more)
            it.setSupportActionBar(toolBar)
        }
    }


    /**
     * Refreshes the distracted-driving label after the acceptance activity returns. The result
     * code is ignored; the label is re-read from the consent manager, so a cancelled acceptance
     * still leaves a correct label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DISTRACTED_DRIVING_REQUEST_CODE) {
            if (ddrConsentManager.isDdrEnabled()) {
                vb.menuDd.showActivatedLabel()
            } else {
                vb.menuDd.showDeactivatedLabel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        trackPage(getString(R.string.menu_page_id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setup toolbar
        setupToolbar(view)

        setupAfnolMenu()

        applyNavBarInsetToBottomMargin(vb.menuLogoutBtn, 140)

        if (ddrConsentManager.isDdrEnabled()) {
            vb.menuDd.showActivatedLabel()
        } else {
            vb.menuDd.showDeactivatedLabel()
        }
        vb.menuDamage.setOnClickListener {
            DamageReportBottomSheetFragment.show(childFragmentManager)
        }

        //SNOOZE driver
        vb.menuSnooze.setOnClickListener {
            //NAVIGATION - snooze
           findNavController().navigate(R.id.snoozeActivity)
        }

        //SETTINGS
        vb.menuSettings.setOnClickListener {
            //NAVIGATION - settings
            findNavController().navigate(R.id.action_settingsFragment)
        }

        setupGetStartedMenu()

        //ABOUT

        vb.menuAbout.setTitle(resources.getString(R.string.side_nav_about, getString(R.string.app_name)))
        vb.menuAbout.setOnClickListener {
            //NAVIGATION - about menu
            findNavController().navigate(R.id.action_aboutFragment)
        }

        // When the firmware check returns true, the listener exits before logging out. Otherwise
        // it starts the logout task and shows the progress bar, which nothing in this class hides
        // again.
        vb.menuLogoutBtn.setOnClickListener {
            if (isDeviceInDFU()) return@setOnClickListener

            LogoutTask(context).execute()
            vb.progressBar.visible()
        }

        vb.menuPermissions.setOnClickListener {
            startActivity(Intent(context, PermissionsActivityNewUi::class.java))
        }

        vb.menuDd.setOnClickListener {
            // A disabled feature opens the acceptance activity for a result, which
            // onActivityResult uses to refresh the label. An enabled feature navigates to its
            // settings screen instead.
            if (!ddrConsentManager.isDdrEnabled()) {
                startActivityForResult(
                    Intent(requireContext(), DdrAcceptanceActivity::class.java),
                    DISTRACTED_DRIVING_REQUEST_CODE
                )
            } else {
                //Open distracted driving settings
                //NAVIGATION - distracted
                findNavController().navigate(R.id.distractedDrivingSettingsFragment)
            }
        }
    }

    companion object {
        private const val TAG = "MenuFragment"

        /**
         * Only matched against requestCode in onActivityResult to pick out the distracted-driving
         * acceptance result.
         */
        private const val DISTRACTED_DRIVING_REQUEST_CODE = 8906
    }
}
