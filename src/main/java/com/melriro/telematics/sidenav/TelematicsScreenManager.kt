/*
 * Keeps a registry that maps screen ids to TelematicsScreen descriptors. The descriptors say which
 * activity or fragment class opens a screen and which title or menu resources it uses. Each
 * instance is filled with defaultScreens on construction. addScreen and addScreens can insert more
 * or overwrite by screenId. Lookups go through getScreenProperties. SidenavMenuItem entries sit in
 * the same map, so a single lookup serves both plain screens and side-menu items.
 */
package com.melriro.telematics.sidenav

import com.melriro.telematics.R
import com.melriro.telematics.analytics.AnalyticsAcceptanceFragment
import com.melriro.telematics.crashlytics.CrashlyticsAcceptanceFragment
import com.melriro.telematics.dashboard.fnol.AFNOLAcceptanceFragment
import com.melriro.telematics.dashboard.fnol.TermsAndConditionsFragment
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLAddContactInfoFragment
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLSetUpFragment
import com.melriro.telematics.logbook.view.LogbookFragment
import com.melriro.telematics.profile.EditProfileFragment
import com.melriro.telematics.profile.GuestDriverProfileFragment
import com.melriro.telematics.profile.InviteGuestFragment
import com.melriro.telematics.profile.RemoveGuestFragment
import com.melriro.telematics.profile.screen.DriverProfileFragment
import com.melriro.telematics.profile.vehicle.VehicleProfileFragment
import com.melriro.telematics.screens.navigation.SidenavMenuItem
import com.melriro.telematics.screens.navigation.TelematicsScreen
import com.melriro.telematics.snooze.SnoozeActivity
import com.melriro.telematics.triprecording.TripRecordingActivity

/**
 * To add new screen u need to create SidenavMenuItem with desired title and drawable
 * and add it as well to [screens] Map
 */
class TelematicsScreenManager {

    /**
     * The map is keyed by screenId, so a screen has exactly one descriptor. A HashMap is not
     * synchronized, so writes from more than one thread need outside coordination.
     */
    private val screenMap = HashMap<Int, TelematicsScreen>()

    /**
     * The companion's defaultScreens is initialized when the class loads, so it is already set up
     * when this init block runs, even though it is declared below.
     */
    init {
        addScreens(defaultScreens)
    }

    companion object {
        /**
         * In each entry the second argument is an activity class and the third is a fragment
         * class. No entry sets both, and some set neither. Ids can repeat, as R.id.screen_snooze
         * does, and then the entry that comes later in this array replaces the earlier one.
         */
        private val defaultScreens = arrayOf(
            TelematicsScreen(R.id.screen_account_new, null, null, 0),
            TelematicsScreen(R.id.screen_account_login, null, null, 0),
            TelematicsScreen(R.id.screen_trip_recording, TripRecordingActivity::class.java, null, 0),
            TelematicsScreen(R.id.screen_analytics_acceptance, null, AnalyticsAcceptanceFragment::class.java, 0),
            TelematicsScreen(R.id.screen_crashlytics_acceptance, null, CrashlyticsAcceptanceFragment::class.java, 0),
            TelematicsScreen(R.id.edit_profile_screen, null, EditProfileFragment::class.java, R.string.edit_profile_title),
            SidenavMenuItem(R.id.screen_feedback, null, null, 0, R.string.feedback, 0),
            SidenavMenuItem(R.id.screen_logbook, null, LogbookFragment::class.java, R.string.logbook, R.string.logbook, R.drawable.icon_file),
            SidenavMenuItem(R.id.screen_logout, null, null, 0, R.string.sign_out, 0),
            SidenavMenuItem(R.id.screen_profile, null, DriverProfileFragment::class.java, 0, 0, 0),
            TelematicsScreen(R.id.screen_guest_profile, null, GuestDriverProfileFragment::class.java, 0),
            TelematicsScreen(R.id.screen_remove_guest, null, RemoveGuestFragment::class.java, 0),
            TelematicsScreen(R.id.screen_invite_guest, null, InviteGuestFragment::class.java, 0),
            SidenavMenuItem(R.id.screen_snooze, SnoozeActivity::class.java, null, 0, R.string.settings_snooze_title, 0),
            TelematicsScreen(R.id.screen_vehicle, null, VehicleProfileFragment::class.java, 0),
            SidenavMenuItem(R.id.screen_snooze, SnoozeActivity::class.java, null, 0, R.string.settings_snooze_title, 0),
            SidenavMenuItem(R.id.screen_afnol_acceptance, null, AFNOLAcceptanceFragment::class.java, R.string.accident_reporter, R.string.accident_reporter, R.drawable.whitesubsection),
            TelematicsScreen(R.id.screen_terms_and_conditions, null, TermsAndConditionsFragment::class.java, 0),
            SidenavMenuItem(R.id.screen_afnol_add_info, null, AFNOLAddContactInfoFragment::class.java, R.string.accident_reporter, R.string.accident_reporter, R.drawable.whitesubsection),
            SidenavMenuItem(R.id.screen_accident_reporter, null, AFNOLSetUpFragment::class.java, R.string.accident_reporter, R.string.accident_reporter, R.drawable.whitesubsection)
        )
    }

    /**
     * Inserting a screen with an id that is already registered silently replaces the old
     * descriptor. apply returns this manager, so calls can be chained.
     */
    fun addScreen(screen: TelematicsScreen) = apply { screenMap[screen.screenId] = screen }

    /**
     * Because of Array<out>, an array of a subtype such as SidenavMenuItem is accepted. Entries
     * are written in array order, so on duplicate ids the last one wins.
     */
    fun addScreens(added: Array<out TelematicsScreen>) = apply {
        added.forEach { screenMap[it.screenId] = it }
    }

    /**
     * Returns null for any id that was never registered.
     */
    fun getScreenProperties(screenId: Int): TelematicsScreen? = screenMap[screenId]

    /**
     * Exposes the backing map itself under a read-only type rather than a copy, so later additions
     * show through.
     */
    protected val screens: Map<Int, TelematicsScreen> get() = screenMap

}
