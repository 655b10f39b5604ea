/*
 * Lets the user pick which of the shown guest's shared vehicles to remove that guest from, then
 * asks RemoveGuestViewModel to do it. The guest profile comes from the fragment arguments. It sets
 * the toolbar title and the helper text, and it filters the Automobiles vehicles into a
 * VehicleSelectAdapter. Every change in selection re-evaluates whether the remove button is
 * enabled. A collector on the view model's state flow drives the progress bar and the error text.
 * On success it sends a local reload broadcast and returns to the dashboard.
 */
package com.melriro.telematics.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.FragmentRemoveGuestBinding
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal
import com.melriro.telematics.profile.RemoveGuestViewModel.State.HideLoading
import com.melriro.telematics.profile.RemoveGuestViewModel.State.Loading
import com.melriro.telematics.profile.RemoveGuestViewModel.State.OnUsersRemoved
import com.melriro.telematics.profile.RemoveGuestViewModel.State.OnUsersRemovedError
import com.melriro.telematics.profile.model.VehicleSelectAdapter
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utility.fromHtml
import com.melriro.telematics.utils.returnToTopScreenById
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.fadeTo
import unnamed.gone
import unnamed.visible

class RemoveGuestFragment : Fragment(R.layout.fragment_remove_guest) {

    private val viewBinding: FragmentRemoveGuestBinding by FragmentBinding(
        FragmentRemoveGuestBinding::bind
    )

    private val viewModel: RemoveGuestViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Page tracking is done in onCreate rather than onViewCreated, so it fires once per
        // fragment instance and not again when the view is rebuilt from the back stack.
        val pageId = getString(com.melriro.telematics.R.string.guest_driver_remove_page_id)
        trackPage(pageId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyNavBarInsetToBottomMargin(viewBinding.removeButton, 16)


        // The profile may be absent, and then fullName is null in both formatted strings.
        // setupRemoveButton returns early in that case, so no vehicles load and no click listener
        // is set.
        val profile: UserProfileLocal? =
            arguments?.getParcelable<UserProfileLocal>(UserProfile.EXTRA_PROFILE)


        (activity as? AppCompatActivity)?.run {
            setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar).apply {
                title = String.format(getString(R.string.remove_this_guest), profile?.fullName)
            })
            viewBinding.vehicleTitle.text =
                String.format(getString(R.string.uninvite_helper), profile?.fullName).fromHtml()
        }


        observeState()

        setupRemoveButton()
    }

    private fun observeState() {
        // Collection is bound to the view lifecycle scope, so it stops when the view is destroyed.
        // Because the source is a StateFlow, a new view immediately receives the latest state
        // again.
        viewModel.state.onEach { state ->
            when (state) {
                HideLoading -> viewBinding.progressBar.gone()

                Loading -> viewBinding.progressBar.visible()

                OnUsersRemoved -> {

                    // Other screens listening for this action reload user data, so they no longer
                    // show the removed guest.
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                            Intent("com.melriro.telematics.RELOAD_USER_DATA_ACTION")
                    )
                    returnToTopScreenById(R.id.action_global_dashboard)
                }


                OnUsersRemovedError -> {
                    // The progress bar is hidden here explicitly. The view model sets HideLoading
                    // and then the error back to back, and a StateFlow collector may only see the
                    // last of these values.
                    viewBinding.progressBar.gone()
                    viewBinding.genericError.setText(getString(R.string.error_network))
                    viewBinding.genericError.fadeTo(true)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupRemoveButton() {
        // Without a profile argument, this returns before loading vehicles or wiring the button.
        val profile = arguments?.getParcelable<UserProfileLocal>(UserProfile.EXTRA_PROFILE)
                ?: return
        loadVehicles(profile)

        viewBinding.removeButton.setOnClickListener { v ->
            onRemoveClicked(profile, v)
        }
    }

    private fun onRemoveClicked(profile: UserProfileLocal, @Suppress("UNUSED_PARAMETER") view: View) {
        // A zero duration hides any earlier error at once before the new attempt. The ids come
        // from the adapter that loadVehicles installed.
        viewBinding.genericError.fadeTo(false, 0L)
        viewModel.removeGuests(
                userId = profile.userId,
                vehiclesIds = (viewBinding.vehicleListView.adapter as VehicleSelectAdapter).getSelectedIds())
    }

    /**
     * Example: vehicle A has operators [guest, owner], B has a null list and C has [owner]. Only A
     * is kept, and as the sole item it is preselected.
     */
    private fun loadVehicles(userProfile: UserProfileLocal) {
        // Keep only the vehicles shared with that guest
        val items: Array<Automobiles.Vehicle> =
                Automobiles.getInstance()?.vehicles?.filter { vehicle ->
                    vehicle.operatorUserList?.run {
                        // Accept only vehicles this guest user belongs to
                        isNotEmpty() && any { it.userId == userProfile.userId }
                    } == true
                }?.toTypedArray() ?: return

        // An empty result leaves the list without an adapter and the button state untouched.
        if (items.isEmpty()) return
        // Preselect the vehicle when it is the only one shared with that guest
        items.forEach {
            // With one item it becomes selected. With two or more, all are cleared, so the user
            // must choose.
            it.isSelected = items.size == 1
        }

        viewBinding.vehicleListView.run {
            layoutManager = LinearLayoutManager(this@RemoveGuestFragment.context)
            adapter = VehicleSelectAdapter(items) { vehicle ->
                onVehicleClicked(vehicle)
            }
        }
        // This runs after the preselection, so a single shared vehicle enables the button
        // immediately.
        refreshRemoveButton()
        viewBinding.vehicleListView.requestFocus()
    }

    /**
     * The clicked vehicle is ignored because the button state is recomputed from the adapter's
     * whole selection.
     */
    private fun onVehicleClicked(@Suppress("UNUSED_PARAMETER") vehicle: Automobiles.Vehicle) {
        refreshRemoveButton()
    }

    private fun refreshRemoveButton() {
        viewBinding.genericError.fadeTo(false, 0L)
        // The button is enabled only while at least one vehicle is selected.
        viewBinding.removeButton.isEnabled =
                (viewBinding.vehicleListView.adapter as VehicleSelectAdapter).hasSelectedItems()
    }
}
