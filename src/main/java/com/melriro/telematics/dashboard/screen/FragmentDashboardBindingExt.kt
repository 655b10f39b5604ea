/*
 * Extension functions on the dashboard view binding that set up and draw the dashboard screen.
 * init runs once to set up pull-to-refresh, the retry view and the medals pager adapter. bind then
 * takes each DashboardView.State and passes it to every section helper in a fixed order, and last
 * chooses between the no-network view and the data container. Most helpers show or hide one view
 * from one field of the state, hiding it when a list is empty or a text is null.
 * updateMedalsSection casts the pager adapter set in init back to SectionsAdapter, so init must
 * run before the first bind.
 */
package com.melriro.telematics.dashboard.screen

import android.view.View
import android.widget.LinearLayout
import android.widget.Space

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer

import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.telematics.R
import com.melriro.telematics.awards.MedalsYear
import com.melriro.telematics.base.view.ErrorWithRetryView
import com.melriro.telematics.dashboard.invitations.AcceptDeclineSectionView
import com.melriro.telematics.dashboard.promotion.data.PromotionalContent
import com.melriro.telematics.dashboard.screen.views.SectionsAdapter
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.DashboardData
import com.melriro.telematics.data.YearlyMedal
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.databinding.FragmentDashboardBinding
import com.melriro.telematics.getDp
import com.melriro.telematics.guests.InviteRequest
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.isOwner
import com.melriro.utility.android.ImsPreferences

import java.util.Date

import unnamed.fadeTo
import unnamed.gone
import unnamed.visible

fun FragmentDashboardBinding.init(
    fireStoreProvider: FireStoreProvider,
    onRefreshData: () -> Unit,
    openMonthlyMedalsScreen: () -> Unit,
    openYearlyMedalsScreen: (
        selectedVehicleId: String,
        dashboardData: DashboardData,
        joinedInCurrentYear: Boolean
    ) -> Unit,
    onLearnMoreYearlyClicked: () -> Unit,
    onLearnMoreMonthlyClicked: () -> Unit
) {
    initRefreshLayout(onRefreshData)

    internetConnectionScreen.init(onRefreshData)
    // The retry view is bound ahead of time as a network error in its loaded state, so it is ready
    // when showNoNetworkState makes it visible. It gets the same onRefreshData callback as the
    // swipe gesture.
    internetConnectionScreen.bind(ErrorWithRetryView.ErrorType.NETWORK, ErrorWithRetryView.ErrorScreenState.LOADED)

    medalsSectionTitle.text = fireStoreProvider.getString(R.string.section_title)
    // updateMedalsSection casts this adapter back to SectionsAdapter on every bind, so swapping in
    // another adapter type would throw ClassCastException there.
    medalsSection.adapter = SectionsAdapter(fireStoreProvider, onLearnMoreYearlyClicked, onLearnMoreMonthlyClicked, openYearlyMedalsScreen, openMonthlyMedalsScreen)
    medalsSectionIndicator.attachTo(medalsSection)
}

fun FragmentDashboardBinding.initRefreshLayout(onRefreshData: () -> Unit) {
    swipeRefresher.setOnRefreshListener {
        // refreshAll clears the spinner at once, and the next bind turns it back on from the state
        // flags.
        refreshAll(onRefreshData)
    }
    swipeRefresher.setColorSchemeResources(R.color.primary_action)
}

fun FragmentDashboardBinding.bind(
    state: DashboardView.State,
    fireStoreProvider: FireStoreProvider,
    sendInviteAction: (InviteRequest.RequestType, String) -> Unit,
    onCloseOsUpdateClicked: () -> Unit,
    onMoreOsUpdateClicked: () -> Unit,
    onCloseLowBatteryClicked: () -> Unit,
    onMoreLowBatteryClicked: () -> Unit,
    onCloseUpdateAppClicked: () -> Unit,
    openUpdateAppClicked: () -> Unit,
    playPromoVideo: (videoUrl: String) -> Unit,
    onPromoLinkEventSend: (eventId: String, link: String) -> Unit,
    showAFNOLAcceptanceScreen: () -> Unit,
    onVehicleSelectClick: () -> Unit,
    showPermissionsScreen: () -> Unit,
    openGetStartedClicked: () -> Unit
) {
    // The spinner stays on while any one flag holds. For example, isRefreshing false with
    // updatingInvites true still spins. When offline, showNoNetworkState runs after this line and
    // clears it again.
    swipeRefresher.isRefreshing =
        state.isRefreshing
            || state.updatingYearly
            || state.updatingMonthly
            || state.updatingInvites
            || (state.screenState == DashboardView.ScreenState.Loading)
    updateVehiclesSection(state.vehicles, onVehicleSelectClick)
    updateInvitesSection(state.invites, fireStoreProvider, sendInviteAction)
    updateOsSection(
        state.osCheckSectionText,
        onCloseOsUpdateClicked,
        onMoreOsUpdateClicked,
        fireStoreProvider
    )

    updateAppSection(
        state.updateAppSectionText,
        onCloseUpdateAppClicked,
        openUpdateAppClicked,
        fireStoreProvider
    )

    updatePromoSection(
        state.promotionalContent,
        playPromoVideo,
        onPromoLinkEventSend
    )

    updateFnolSection(state, showAFNOLAcceptanceScreen)
    updateLowBatterySection(
        state.lowBatterySectionText,
        onCloseLowBatteryClicked,
        onMoreLowBatteryClicked,
        fireStoreProvider
    )
    updatePermissionsState(state, showPermissionsScreen)
    updateGetStartedSection(state, openGetStartedClicked)
    // The sections are updated before the network check below, so their content is current when
    // showDataState reveals them again.
    updateMedalsSection(state)

    when {
        !state.isConnectedToNetwork -> showNoNetworkState()
        else -> showDataState(showPermissionsScreen)
    }
}

private fun FragmentDashboardBinding.updateGetStartedSection(
    state: DashboardView.State,
    openGetStartedClicked: () -> Unit
) {
    when {
        // An empty list hides the card, and it is filled only when there are items to show.
        state.getStartedItems.isEmpty() -> gone(getStartSection)
        else -> {
            visible(getStartSection)
            getStartSection.showSection(state.getStartedItems) {
                openGetStartedClicked()
            }
        }
    }
}

private fun FragmentDashboardBinding.updateInvitesSection(
    invites: List<Invite>,
    fireStoreProvider: FireStoreProvider,
    sendInviteAction: (InviteRequest.RequestType, String) -> Unit
) {
    // Every invite is kept, and only the order changes, newest creationTimestamp first.
    val pendingInvites = invites.sortedByDescending { it.creationTimestamp }

    if (pendingInvites.isNotEmpty()) {
        // The container is cleared and rebuilt on each bind, so the old cards and their click
        // listeners are dropped with the old views.
        invitesSectionContainer.removeAllViews()

        val topSpace = Space(root.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                16.getDp()
            )
        }
        invitesSectionContainer.addView(topSpace)

        // Each card is followed by a spacer. Three invites give 16dp, card, 12dp, card, 12dp,
        // card, 0dp.
        pendingInvites.forEachIndexed { index, invite ->
            AcceptDeclineSectionView(root.context).apply {
                // The card is added to the container before setupPendingReceivedCard fills it.
                invitesSectionContainer.addView(this)
                setupPendingReceivedCard(invite, fireStoreProvider, sendInviteAction)
            }

            Space(root.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    if (index == pendingInvites.size - 1) 0.getDp() else 12.getDp()
                )

                invitesSectionContainer.addView(this)
            }
        }

        invitesSectionContainer.visibility = View.VISIBLE
        // The container's children change at run time, so layout and redraw are asked for after
        // the rebuild.
        invitesSectionContainer.requestLayout()
        invitesSectionContainer.invalidate()
    } else {
        invitesSectionContainer.removeAllViews()
        invitesSectionContainer.visibility = View.GONE
    }
}

private fun FragmentDashboardBinding.updateVehiclesSection(
    vehicles: List<VehicleLocal>,
    onVehicleSelectClick: () -> Unit
) {
    when {
        vehicles.isNotEmpty() -> {
            vehiclesSection.visibility = View.VISIBLE
            vehiclesSection.initView(vehicles, onVehicleSelectClick)
            // The device connection uses the vehicle selected in the shared Automobiles singleton,
            // not the vehicles list passed in. It is skipped when no selected vehicle or id
            // exists.
            Automobiles.getInstance().selectedVehicle?.vehicleId?.let { setupDeviceConnection(it) }
        }
        else -> vehiclesSection.visibility = View.GONE
    }
}

private fun FragmentDashboardBinding.setupDeviceConnection(selectedVehicleId: String) {
    // The container gets the vehicle's setup and then goes through onPause and onResume, the same
    // pair refreshDashboard uses. This happens on every bind that has vehicles.
    statusBarContainer.addDeviceConnectionConfigSetup(selectedVehicleId)
    statusBarContainer.onPause(root.context)
    statusBarContainer.onResume(root.context)
}

private fun FragmentDashboardBinding.updateOsSection(
    messageText: String?,
    onCloseClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    fireStoreProvider: FireStoreProvider
) {
    when {
        // Only null hides the banner, so any non-null text, even an empty one, shows it.
        messageText != null -> {
            osCheckSection.visibility = View.VISIBLE
            osCheckSection.showSection(onCloseClicked, onMoreClicked, messageText, fireStoreProvider)
        }
        else -> osCheckSection.visibility = View.GONE
    }
}

private fun FragmentDashboardBinding.updateAppSection(
    messageText: String?,
    onCloseClicked: () -> Unit,
    openUpdateApp: () -> Unit,
    fireStoreProvider: FireStoreProvider
) {
    when {
        messageText != null -> {
            updateSection.visibility = View.VISIBLE
            updateSection.showSection(onCloseClicked, openUpdateApp, messageText, fireStoreProvider)
        }
        else -> updateSection.visibility = View.GONE
    }
}

private fun FragmentDashboardBinding.updatePromoSection(
    promotionalContent: List<PromotionalContent>,
    playPromoVideo: (videoUrl: String) -> Unit,
    onLinkEventSend: (eventId: String, link: String) -> Unit
) {
    // bottomDataContainer is only made visible here and never hidden, so it stays visible after
    // the promo content later becomes empty.
    if (promotionalContent.isEmpty()) gone(promoCard) else {
        visible(promoCard)
        visible(bottomDataContainer)
        promoCard.drawPromoSection(promotionalContent, playPromoVideo, onLinkEventSend)
    }
}

/**
 * Offline mode turns off pull-to-refresh and clears its spinner, hides the permissions bar and
 * data container, and shows the retry screen.
 */
fun FragmentDashboardBinding.showNoNetworkState() {
    disableSwipeRefresh()
    gone(permissionsStatusBar)
    gone(dataContainer)
    visible(internetConnectionScreen)
}

/**
 * The permissions bar keeps the visibility updatePermissionsState set earlier in the same bind.
 */
fun FragmentDashboardBinding.showDataState(showPermissionsScreen: () -> Unit) {
    enableSwipeRefresh()
    visible(dataContainer)
    gone(internetConnectionScreen)
}

private fun FragmentDashboardBinding.updateMedalsSection(state: DashboardView.State) {
    val yearlyMedal = state.medalsState.yearlyMedal

    // Previous year's medal takes the badge level and is dated at the start of the year before
    val previousYearBadge = state.previousYearBadge
    // A previous-year medal is built only when both the badge and the current yearly medal exist.
    // It takes the badge level and the current medal's dashboardData. Its date is the start of the
    // year before the year holding the current medal's date.
    val previousYearMedal = if (previousYearBadge != null && yearlyMedal != null) {
        val startDateYearBefore = MedalsYear.getStartDateYearBefore(
            MedalsYear.getStartDateForCurrentYear(Date(yearlyMedal.date))
        )
        YearlyMedal(previousYearBadge.level, -1, yearlyMedal.dashboardData, startDateYearBefore.time)
    } else {
        null
    }
    val monthlyMedal = state.medalsState.monthlyMedal
    val vehicleId = state.medalsState.vehicleId
    // These section objects only carry values to updateBadges, which gets the same medal objects
    // read above.
    val yearlySection = SectionsAdapter.Section.YearlySection(yearlyMedal, vehicleId)
    val monthlySection = SectionsAdapter.Section.MonthlySection(monthlyMedal, vehicleId)
    val previousYearSection = SectionsAdapter.Section.PreviousYearSection(previousYearMedal, vehicleId)

    visible(medalsSection)
    medalsSection.clipToPadding = false
    medalsSection.clipChildren = false
    // Two pages are kept ready on each side. With padding and clipping turned off, neighbouring
    // pages show at the edges, 8dp apart.
    medalsSection.offscreenPageLimit = 2
    medalsSection.setPadding(16.getDp(), 16.getDp(), 16.getDp(), 0)
    medalsSection.setPageTransformer(MarginPageTransformer(8.getDp()))
    with(medalsSection.adapter as SectionsAdapter) {
        updateBadges(vehicleId, yearlySection.yearlyMedal, monthlySection.monthlyMedal, previousYearSection.yearlyMedal)
        // AuthError marks both the yearly and monthly pages as updating, although the swipe
        // spinner in bind does not count AuthError.
        updatingYearly = (
            state.updatingYearly || state.screenState == DashboardView.ScreenState.AuthError
        )
        updatingMonthly = (
            state.updatingMonthly
                || state.screenState == DashboardView.ScreenState.AuthError
        )
    }
}

private fun FragmentDashboardBinding.updatePermissionsState(
    state: DashboardView.State,
    showPermissionsScreen: () -> Unit
) {
    when {
        // A new owner with no device connection gets the permissions bar hidden. updateFnolSection
        // ran earlier in bind, so hiding fnolSection here overrides a reminder shown there. Any
        // other user falls through to the same updatePermissionsBar call as every other state.
        state.isNewCustomerWithoutDeviceConnection -> {
            when {
                root.context.isOwner() -> {
                    gone(permissionsStatusBar)
                    gone(fnolSection)
                }
                else -> updatePermissionsBar {
                    showPermissionsScreen()
                }
            }
        }
        else -> updatePermissionsBar {
            showPermissionsScreen()
        }
    }
}

private fun FragmentDashboardBinding.updateFnolSection(
    state: DashboardView.State,
    showAFNOLAcceptanceScreen: () -> Unit
) {
    // Disabled is a class and is smart-cast so that showReminder can be read. The other states are
    // compared as single objects.
    when (state.afnolState) {
        is DashboardView.FNOLState.Disabled -> {
            when (state.afnolState.showReminder) {
                true -> showFnolReminder(showAFNOLAcceptanceScreen)
                false -> gone(fnolSection)
            }

        }
        // The Enabled branch runs on every bind in this state. Each time it writes the preference
        // again, enables crash detection and rechecks the status bar.
        DashboardView.FNOLState.Enabled -> {
            enableAccidentAssistant()
            gone(fnolSection)
        }
        DashboardView.FNOLState.Default, DashboardView.FNOLState.Error -> gone(fnolSection)
    }
}

private fun FragmentDashboardBinding.enableAccidentAssistant() {
    root.context.apply {
        ImsPreferences.putBoolean(this, "isAccidentAssistantEnabled", true)
        ImsPreferences.removeString(this, "accidentNotifierNotifShown")
    }

    ImsBleManager.enableCrashDetection()

    statusBarContainer.checkAfnolStatus()
}

private fun FragmentDashboardBinding.showFnolReminder(showAFNOLAcceptanceScreen: () -> Unit) {
    // The reminder fades in over 500 ms and is drawn again on each bind while the reminder flag
    // holds.
    fnolSection.fadeTo(true, 500L)
    fnolSection.drawInitialState()
    fnolSection.setOnClickListener {
        showAFNOLAcceptanceScreen()
    }
}

private fun FragmentDashboardBinding.refreshAll(onRefreshData: () -> Unit) {
    refreshDashboard(onRefreshData)
    // The spinner is cleared right after the refresh request. bind shows it again while the state
    // reports loading or updating.
    swipeRefresher.isRefreshing = false
}

private fun FragmentDashboardBinding.updatePermissionsBar(showPermissionsScreen: () -> Unit) {
    when {
        // Visibility depends only on whether the singleton has vehicles. The click listener is set
        // either way, so it is in place when the bar shows.
        !Automobiles.getInstance().hasVehicles() -> gone(permissionsStatusBar)
        else -> visible(permissionsStatusBar)
    }

    permissionsStatusBar.setOnClickListener {
        showPermissionsScreen()
    }
}

private fun FragmentDashboardBinding.refreshDashboard(onRefreshData: () -> Unit) {
    // The status bar container is cycled before the data callback, so a manual refresh also
    // restarts it.
    statusBarContainer.onPause(root.context)
    statusBarContainer.onResume(root.context)
    onRefreshData()
}

private fun FragmentDashboardBinding.updateLowBatterySection(
    messageText: String?,
    onCloseClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    fireStoreProvider: FireStoreProvider
) {
    when {
        messageText != null -> {
            lowBatterySection.visibility = View.VISIBLE
            lowBatterySection.showSection(onCloseClicked, onMoreClicked, messageText, fireStoreProvider)
        }
        else -> lowBatterySection.visibility = View.GONE
    }
}

private fun FragmentDashboardBinding.enableSwipeRefresh() {
    swipeRefresher.isEnabled = true
}

private fun FragmentDashboardBinding.disableSwipeRefresh() {
    swipeRefresher.apply {
        // Disabling the gesture does not stop a spinner that is already showing, so isRefreshing
        // is cleared here too.
        isEnabled = false
        isRefreshing = false
    }
}
