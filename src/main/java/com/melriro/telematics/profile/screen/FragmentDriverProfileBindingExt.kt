/*
 * Extension functions that fill in the driver profile screen's view binding. init sets up the
 * parts that do not depend on state: button labels, click listeners, list spacing and the
 * statistics view's expand callback. bind is called with a State and pushes the loading flags,
 * statistics, guest rows and refresh listener into the views. All labels come from
 * fireStoreProvider.getString with resource ids. After each new guest list, the collapsing
 * toolbar's scroll check is posted so that it runs once layout has measured the views.
 */
package com.melriro.telematics.profile.screen

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentDriverProfileBinding
import com.melriro.telematics.dp
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.VerticalSpaceItemDecoration
import unnamed.checkScrollPossibility

/**
 * Each call sets a new guest adapter and registers the refresh listener again, so it can run on
 * every state change.
 */
fun FragmentDriverProfileBinding.bind(
    state: DriverProfileView.State,
    fireStoreProvider: FireStoreProvider,
    onGuestSelected: (UserProfileLocal) -> Unit,
    onCancelInvite: (String) -> Unit,
    onRefreshData: () -> Unit
) {
    myVehicleTitle.text = fireStoreProvider.getString(R.string.my_vehicles)
    guestVehicleTitle.text = fireStoreProvider.getString(R.string.guest_vehicles)
    guestTitle.text = fireStoreProvider.getString(R.string.guest_driver)
    addDriver.text = fireStoreProvider.getString(R.string.add_new_driver)

    // The loading indicator shows only while the statistics panel is expanded; loading while
    // collapsed hides it.
    if (state.isStatisticsLoading && state.isExpanded) {
        statisticView.showLoading()
    } else {
        statisticView.hideLoading()
    }

    // The spinner stays on while either flag is true: isRefreshing false with isInvitesLoading
    // true still shows it.
    swipeRefresher.isRefreshing = state.isRefreshing || state.isInvitesLoading

    // With null statistics the empty section is drawn in place of the summary.
    if (state.statistics != null) {
        statisticView.drawSummarySection(state.statistics)
    } else {
        statisticView.drawEmptySection()
    }

    bindGuestList(this, state.guests, onGuestSelected, onCancelInvite)

    swipeRefresher.setOnRefreshListener(onRefreshData::invoke)
    statisticView.showExpandProgress(state.isExpanding)
    statisticView.showExpanded(state.isExpanded)
}

/**
 * The adapter is rebuilt from the full list on each call instead of updating existing rows.
 */
private fun bindGuestList(
    binding: FragmentDriverProfileBinding,
    guestDrivers: List<GuestsAdapter.ListItem>,
    onGuestSelected: (UserProfileLocal) -> Unit,
    onCancelInvite: (String) -> Unit,
) {
    binding.guestsListView.adapter = GuestsAdapter(
        items = guestDrivers,
        onUserSelected = onGuestSelected,
        onCancelInvite = onCancelInvite
    )

    // Check if content overflows after layout
    binding.guestsListView.post {
        // Posting waits until after layout, so the heights compared below are the measured ones.
        checkCollapsingToolbarScroll(binding)
    }

    // Show/hide based on whether we have any items
    binding.guestsListView.isVisible = guestDrivers.isNotEmpty()
}

/**
 * Heights 200 for the toolbar and 900 for the scroll content against 1000 for the main container
 * give true, since 1100 > 1000.
 */
private fun checkCollapsingToolbarScroll(binding: FragmentDriverProfileBinding) {
    // Check if toolbar + scroll content > main container height
    val contentOverflows = binding.let { containerBinding ->
        containerBinding.collapsingToolbar.height +
                containerBinding.scrollContainer.height >
                containerBinding.mainContainer.height
    }
    binding.collapsingToolbar.checkScrollPossibility(contentOverflows)
}

fun FragmentDriverProfileBinding.init(
    fireStoreProvider: FireStoreProvider,
    onAddDriverClick: () -> Unit,
    onAccountLinkClick: () -> Unit,
    onExpandClick: (Boolean) -> Unit
) {
    linkBtn.apply {
        text = fireStoreProvider.getString(R.string.user_profile_external_link_button)
        setOnClickListener {
            onAccountLinkClick()
        }
    }
    editBtn.text = fireStoreProvider.getString(R.string.user_profile_edit_button)

    // Clearing first means that repeated init calls leave a single 12dp spacing decoration instead
    // of stacking several.
    guestsListView.apply {
        // Remove existing decorations before adding a new one
        clearItemDecorations()
        addItemDecoration(VerticalSpaceItemDecoration(12.dp))
    }

    addDriver.apply {
        setOnClickListener { onAddDriverClick() }
    }

    statisticView.initView(onExpandClick)
}

/**
 * Removing index 0 until the count reaches zero works because each removal shifts the remaining
 * decorations down.
 */
private fun RecyclerView.clearItemDecorations() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}
