package com.melriro.telematics.profile.screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.UnderMaintenanceActivity
import com.melriro.telematics.authentication.LogonActivity
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.data.users.request.DrivingSummaryRequest
import com.melriro.telematics.databinding.FragmentDriverProfileBinding
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.profile.model.VehiclesAdapter
import com.melriro.telematics.profile.screen.DriverProfileView.Effect
import com.melriro.telematics.profile.screen.DriverProfileView.Event
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.DateManager
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.utils.isGuestDriverEnabled
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

/**
 * The profile tab: the driver's name and picture, the driving statistics, the owned and shared
 * vehicles and the guest drivers with their pending invitations.
 */
class DriverProfileFragment : Fragment(R.layout.fragment_driver_profile) {

    private val viewModel by viewModel<DriverProfileViewModel>()
    private val binding by FragmentBinding(FragmentDriverProfileBinding::bind)
    private val fireStoreProvider: FireStoreProvider by inject()

    /**
     * The period picked in the statistics filter; policy year until the user picks a month.
     */
    private var statisticsStart: Date = DateManager.getThisYear()
    private var statisticsAggregation = DrivingSummaryRequest.AggregateBy.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getBoolean(SHOW_GUEST_INVITE_DEMO) == true) {
            viewModel.onEvent(Event.ShowGuestInviteDemo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.let { activity ->
            binding.toolBarLayout.title = " "
            activity.setSupportActionBar(binding.toolBarLayout)
        }
        binding.myVehicleListView.layoutManager = LinearLayoutManager(context)
        binding.guestVehicleListView.layoutManager = LinearLayoutManager(context)
        binding.guestsListView.layoutManager = LinearLayoutManager(context)
        binding.init(
            fireStoreProvider,
            onAddDriverClick = {
                findNavController().navigate(DriverProfileFragmentDirections.actionGlobalInviteGuestFragment())
            },
            onAccountLinkClick = ::openAccountLink,
            onExpandClick = ::onExpandStatistics
        )
        binding.statisticView.filterChanges = { start, aggregation ->
            statisticsStart = start
            statisticsAggregation = aggregation
            if (viewModel.currentState.isExpanded) {
                viewModel.onEvent(Event.LoadStatistics(start, aggregation))
            }
        }
        binding.editBtn.setOnClickListener { openEditProfile() }
        binding.editIcon.setOnClickListener { openEditProfile() }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach(::handleState).launchIn(this)
                viewModel.viewEffect.onEach(::handleEffect).launchIn(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(Event.OnRefresh)
    }

    private fun onExpandStatistics(expand: Boolean) {
        viewModel.onEvent(Event.ExpandStatistics(expand))
        if (expand) {
            viewModel.onEvent(Event.LoadStatistics(statisticsStart, statisticsAggregation))
        }
    }

    private fun handleState(state: DriverProfileView.State) {
        bindProfile()
        binding.bind(
            state,
            fireStoreProvider,
            onGuestSelected = ::openGuestProfile,
            onCancelInvite = { viewModel.onEvent(Event.CancelInvite(it)) },
            onRefreshData = { viewModel.onEvent(Event.OnRefresh) }
        )
        val guestsEnabled = requireContext().isGuestDriverEnabled()
        binding.guestTitle.isVisible = guestsEnabled
        binding.addDriver.isVisible = guestsEnabled
        binding.guestsListView.isVisible = guestsEnabled && state.guests.isNotEmpty()
    }

    /**
     * Name and picture come from the stored profile; the vehicles are split into the ones the
     * driver owns and the ones shared with the driver as a guest.
     */
    private fun bindProfile() {
        val profile = Session.getInstance().getUserProfile(requireContext())
        binding.name.text = profile?.fullName
        binding.avatar.setAvatarInformation(requireContext(), profile)

        val userId = Session.getUserId(requireContext())
        val vehicles = Automobiles.getInstance().vehicles?.toList().orEmpty()
        val owned = vehicles.filter { it.isOwner(userId) }
        val shared = vehicles.filter { vehicle ->
            !vehicle.isOwner(userId) && vehicle.operatorUserList?.any { it.userId == userId } == true
        }
        bindVehicles(binding.myVehicleListView, binding.myVehicleTitle, owned)
        bindVehicles(binding.guestVehicleListView, binding.guestVehicleTitle, shared)
    }

    private fun bindVehicles(list: RecyclerView, title: View, vehicles: List<Automobiles.Vehicle>) {
        list.adapter = VehiclesAdapter(vehicles.toTypedArray(), ::openVehicleProfile)
        list.isVisible = vehicles.isNotEmpty()
        title.isVisible = vehicles.isNotEmpty()
    }

    private fun handleEffect(effect: Effect) {
        when (effect) {
            Effect.OpenLoginScreen -> {
                LogonActivity.startLoginReauthenticationActivity(
                    requireActivity(),
                    NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal,
                    null
                )
                requireActivity().finish()
            }

            Effect.UnderMaintenanceError -> startActivity(
                Intent(activity, UnderMaintenanceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )

            is Effect.ShowError -> Toast.makeText(
                requireContext().applicationContext, effect.messageText, Toast.LENGTH_SHORT
            ).show()

            // The guest list is in place now: bring the guest section and its add button into view.
            Effect.ShowGuestInviteDemo -> {
                binding.appBarLayout.setExpanded(false, true)
                binding.scrollContainer.post {
                    binding.scrollContainer.smoothScrollTo(0, binding.guestTitle.top)
                }
                viewModel.onEvent(Event.HideGuestInviteDemo)
            }
        }
    }

    private fun openEditProfile() {
        findNavController().navigate(DriverProfileFragmentDirections.actionEditProfileFragment())
    }

    private fun openGuestProfile(user: UserProfileLocal) {
        findNavController().navigate(
            R.id.action_global_guestDriverProfileFragment,
            Bundle().apply { putParcelable(UserProfile.EXTRA_PROFILE, user) }
        )
    }

    private fun openVehicleProfile(vehicle: Automobiles.Vehicle) {
        findNavController().navigate(
            R.id.action_global_vehicleProfileFragment,
            Bundle().apply { putParcelable(Automobiles.Vehicle.EXTRA_VEHICLE, vehicle) }
        )
    }

    /**
     * The page where the account is managed outside the app, in the browser.
     */
    private fun openAccountLink() {
        val link = AppConfig.getInstance(requireContext()).manageProfileExternalLink
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    companion object {
        /** Argument set by the get-started guide to point at the guest section. */
        const val SHOW_GUEST_INVITE_DEMO = "showGuestInviteDemo"
    }
}
