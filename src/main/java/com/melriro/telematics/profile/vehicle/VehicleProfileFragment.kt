/*
 * Shows one vehicle's profile screen: the vehicle is read from the fragment arguments in onCreate,
 * and each resume binds its name, account number, plate and avatar, the linked device section and,
 * when guest driving is enabled, the guest driver list. A fragment result under VEHICLE_RESULT_KEY
 * replaces the held vehicle and rebinds the same views. The collapsing header is sized after
 * layout by scheduleHeaderResize. It measures the name block, sets the app bar height from the
 * status bar inset, the avatar and the name block, and attaches scroll animations that shrink both
 * and fade the secondary text. headerHeight holds the last applied name block height, so a
 * repeated resize with an unchanged height does nothing.
 */
package com.melriro.telematics.profile.vehicle

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsatia.mobile.devices.ImsDeviceManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.bluetooth.BluetoothSetupActivity
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentVehicleProfileBinding
import com.melriro.telematics.getDp
import com.melriro.telematics.getStarted.GetStartPreferenceManager
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.profile.VerticalSpaceItemDecoration
import com.melriro.telematics.profile.screen.GuestsAdapter
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.formatCarNumber
import com.melriro.telematics.utils.isGuestDriverEnabled
import com.melriro.telematics.utils.isOwner
import com.melriro.telematics.view.utilities.ViewUtils
import org.koin.android.ext.android.inject
import unnamed.addViewHeightChangeAnimation
import unnamed.checkScrollPossibility
import unnamed.getPx
import unnamed.gone
import unnamed.visible
import unnamed.visibleOrGone

class VehicleProfileFragment : Fragment(R.layout.fragment_vehicle_profile) {

    /**
     * Only touched from onViewCreated onward or from runnables posted on its views, after the
     * layout has been inflated.
     */
    private val binding: FragmentVehicleProfileBinding by FragmentBinding(
        FragmentVehicleProfileBinding::bind
    )

    private val startPreferenceManager: GetStartPreferenceManager by inject()

    /**
     * Null when the arguments carry no vehicle; each binding step then skips the vehicle fields,
     * and ownership checks report false.
     */
    private var vehicle: Automobiles.Vehicle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getParcelable overload; older versions fall back to the
        // deprecated untyped one.
        vehicle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                Automobiles.Vehicle.EXTRA_VEHICLE,
                Automobiles.Vehicle::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(Automobiles.Vehicle.EXTRA_VEHICLE)
        }

        // Registered in onCreate so a result set while another screen was on top is delivered once
        // this fragment is started again.
        registerResultListener()

        trackPage(getString(R.string.vehicle_profile_page_id))
    }

    override fun onResume() {
        super.onResume()

        ViewUtils.hideSoftKeyboard(activity)

        // Rebinding on every resume picks up changes made on screens opened from here.
        bindVehicleInfo()
        refreshDeviceSection()

        if (requireContext().isGuestDriverEnabled()) {
            updateGuestsList()
        }
    }

    /**
     * Height in pixels last applied to nameContainer; 0 means the header has not been sized for
     * the current view.
     */
    private var headerHeight = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).also { activity ->
                with(binding.toolBarLayout) {
                    title = " "
                    activity.setSupportActionBar(this)
                    setNavigationOnClickListener {
                        this@VehicleProfileFragment.findNavController().navigateUp()
                    }
                }
            }
        }

        // Reset for each new view hierarchy so the first resize never matches a height left over
        // from a destroyed view.
        headerHeight = 0
        // The status bar height becomes top padding on the app bar, and the insets are returned
        // unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout) { v, insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(0, statusInsets.top, 0, 0)
            insets
        }

        applyNavBarInsetToBottomMargin(binding.mainContainer, 0)

        scheduleHeaderResize()
    }

    private fun refreshDeviceSection() = with(binding) {
        val devices = ImsDeviceManager.getInstance().loadDevices(requireContext())

        Automobiles.getInstance().vehicles?.forEach { vehicle ->
            /*Devices which belong to the vehicle*/
            devices.findVehicle(vehicle.vehicleId).size
        }

        // The first device linked to this vehicle's id; null when there is none or no vehicle is
        // held.
        val deviceForVehicle = devices.findVehicle(vehicle?.vehicleId).firstOrNull()

        // The section's click action goes one of two ways. An owner who is still a new user and
        // lacks either granted permissions or a connected device is sent to the get started flow.
        // Everyone else opens Bluetooth setup, with the last flag true when no device is linked
        // yet.
        distContainer.initDeviceSection(associatedDevice = deviceForVehicle) {
            if (requireContext().isOwner() &&
                (!startPreferenceManager.isPermissionsGranted() ||
                    !startPreferenceManager.isDriveDotConnected()) &&
                startPreferenceManager.isNewUser()
            ) {
                findNavController()
                    .navigate(R.id.getStartedFragment)
            } else {
                BluetoothSetupActivity.startActivity(
                    requireContext(),
                    vehicle?.vehicleId,
                    deviceForVehicle == null
                )
            }
        }
    }

    private fun bindVehicleInfo() = with(binding) {
        vehicle?.also { vehicle ->
            carName.apply {
                text = vehicle.displayName
                // Visibility follows the text actually held by the view, so a null or blank name
                // hides the row.
                val displayName = text
                visibleOrGone(!(displayName.isNullOrBlank()))
            }

            accountNumber.apply {
                text = vehicle.extraAccountNumber
                val number = text
                visibleOrGone(!(number.isNullOrBlank()))
            }

            // Plates of three characters or fewer are hidden: "AB1" hides carNumber, while
            // "AB1234" is shown formatted.
            vehicle.licensePlate?.also { licensePlate ->
                if (licensePlate.isNotEmpty() && licensePlate.length > 3) {
                    carNumber.text = licensePlate.formatCarNumber()
                } else {
                    carNumber.gone()
                }
            } ?: carNumber.gone()

            avatar.setAvatarInformation(requireContext(), vehicle)
        }

        if (isCurrentUserOwner()) {
            addDriver.visible()
            guestTitle.visible()
            editBtn.visible()

            editBtn.setOnClickListener { openEditVehicle() }
            editIcon.setOnClickListener { openEditVehicle() }
        } else {
            editBtn.gone()
            addDriver.gone()
            guestTitle.gone()
        }

        // Waits for the layout pass after the text changes before resizing; the inner post runs
        // after the resize runnable that scheduleHeaderResize posts, and only then reveals the
        // name block.
        binding.nameContainer.post {
            scheduleHeaderResize()
            binding.nameContainer.post {
                binding.nameContainer.visible()
            }
        }
    }

    private fun scheduleHeaderResize() {
        binding.appBarLayout.post {
            // Measured at the app bar's exact width with unbounded height, so the result is the
            // natural height of the wrapped text.
            binding.nameContainer.measure(
                makeMeasureSpec(binding.appBarLayout.width, EXACTLY),
                makeMeasureSpec(0, UNSPECIFIED)
            )
            val measuredNameContainerHeight = binding.nameContainer.measuredHeight
            // An unchanged height skips the whole block, including attaching the animations and
            // resetting the scroll position.
            if (headerHeight == measuredNameContainerHeight) {
                return@post
            }

            headerHeight = measuredNameContainerHeight

            val lp = binding.nameContainer.layoutParams as CollapsingToolbarLayout.LayoutParams
            lp.height = measuredNameContainerHeight
            binding.nameContainer.requestLayout()

            // Falls back to 0 when the root has no insets yet.
            val insets = ViewCompat.getRootWindowInsets(binding.root)
            val statusBar = insets
                ?.getInsets(WindowInsetsCompat.Type.statusBars())
                ?.top
                ?: 0

            // App bar height = status bar + avatar top and bottom margins + avatar height + name
            // block height, e.g. 72 + 16 + 16 + 300 + 150 = 554 px.
            val avatarLp = binding.avatar.layoutParams as ViewGroup.MarginLayoutParams
            // A positive layout height is a fixed size; MATCH_PARENT and WRAP_CONTENT are
            // negative, so the measured height is used instead.
            val avatarHeight = avatarLp.height.takeIf { it > 0 }
                ?: binding.avatar.measuredHeight

            (binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).height = statusBar +
                avatarLp.topMargin + avatarLp.bottomMargin +
                avatarHeight +
                measuredNameContainerHeight

            // Starts at the height just measured; 48 and 90 passed through getPx give the
            // collapsed sizes for the name block and the avatar.
            val nameContainerHeightStart = lp.height
            val nameContainerHeightEnd = 48.getPx()

            val avatarHeightStart =
                (binding.avatar.layoutParams as CollapsingToolbarLayout.LayoutParams).height
            val avatarHeightEnd = 90.getPx()

            // The fade is driven by 1 minus the listener's value: at 0.85 the plate, account
            // number and edit button have alpha 0.15, and because that is under 0.2 the compact
            // edit icon appears.
            binding.appBarLayout.addViewHeightChangeAnimation(
                maxHeight = avatarHeightStart,
                minHeight = avatarHeightEnd,
                currentView = binding.avatar,
                listener = {
                    val alpha = 1 - it
                    binding.carNumber.alpha = alpha
                    binding.accountNumber.alpha = alpha
                    binding.editBtn.alpha = alpha
                    binding.editIcon.visibleOrGone(alpha < 0.2f)
                }
            )

            binding.appBarLayout.addViewHeightChangeAnimation(
                maxHeight = nameContainerHeightStart,
                minHeight = nameContainerHeightEnd,
                currentView = binding.nameContainer,
                listener = {},
                halfScroll = true,
            )

            binding.nameContainer.visibility = View.VISIBLE

            // Expands without animation and scrolls the content to the top so the new sizes start
            // from the fully expanded state.
            binding.appBarLayout.setExpanded(true, false)
            binding.scrollContainer.scrollTo(0, 0)
        }
    }

    /**
     * True when the toolbar plus the scroll content are taller than the main container, e.g. 400 +
     * 900 > 1200.
     */
    private fun isHeaderOverflowing(): Boolean {
        val collapsedHeight = binding.collapsingToolbar.height
        val totalContent = collapsedHeight + binding.scrollContainer.height

        return totalContent > binding.mainContainer.height
    }

    private fun isCurrentUserOwner(): Boolean {
        // The comparison with true turns a missing vehicle or a null result into false.
        return vehicle?.isOwner(Session.getUserId(requireContext())) == true
    }

    private fun updateGuestsList() {
        // The current user is left out of the guest list even when listed as an operator.
        vehicle?.operatorUserList?.let { operators ->
            val guestDrivers = operators.filter { driver ->
                val currentUserId = Session.getUserId(requireContext())
                driver.userId != currentUserId
            }

            with(binding) {
                guestsListView.layoutManager = LinearLayoutManager(context)
                guestsListView.adapter = GuestsAdapter(
                    items = guestDrivers.map { guest ->
                        GuestsAdapter.ListItem.GuestDriver(guest.toUserProfileLocal())
                    },
                    onUserSelected = ::openGuestProfile,
                    onCancelInvite = {}
                )

                // Decorations are cleared before one is added so the 12 spacing does not stack
                // when this runs again on each resume or result.
                guestsListView.removeAllItemDecorations()
                guestsListView.addItemDecoration(VerticalSpaceItemDecoration(12.getDp()))
            }
        }

        // Checks the unfiltered operator list; a null vehicle or null list hides the view.
        binding.guestsListView.isVisible = vehicle?.operatorUserList?.isNotEmpty() == true

        // Posted so the list's new height is laid out before deciding whether the header may
        // scroll.
        binding.guestsListView.post {
            binding.collapsingToolbar.checkScrollPossibility(isHeaderOverflowing())
        }

        // The invite screen receives the vehicle as it is held at click time.
        binding.addDriver.setOnClickListener {
            findNavController().navigate(
                resId = R.id.action_global_inviteGuestFragment,
                args = Bundle().apply {
                    putParcelable(Automobiles.Vehicle.EXTRA_VEHICLE, vehicle)
                }
            )
        }
    }

    private fun registerResultListener() {
        setFragmentResultListener(VEHICLE_RESULT_KEY) { _, bundle ->
            vehicle = bundle.getParcelable(Automobiles.Vehicle.EXTRA_VEHICLE)
            bindVehicleInfo()

            if (requireContext().isGuestDriverEnabled()) {
                updateGuestsList()
            }
        }
    }

    private fun openEditVehicle() {
        findNavController().navigate(
            resId = R.id.action_editVehicleFragment,
            args = Bundle().apply {
                putParcelable(Automobiles.Vehicle.EXTRA_VEHICLE, vehicle)
            }
        )
    }

    private fun openGuestProfile(user: UserProfileLocal) {
        // Uses the view's navigation controller, so nothing happens if the view is already gone.
        view?.findNavController()?.navigate(
            resId = R.id.action_guestDriverProfile,
            args = Bundle().apply {
                putParcelable(UserProfile.EXTRA_PROFILE, user)
            }
        )
    }

    private fun RecyclerView.removeAllItemDecorations() {
        // Always removes index 0, because the remaining decorations shift down after each removal.
        while (this.itemDecorationCount > 0) {
            this.removeItemDecorationAt(0)
        }
    }

    companion object {
        /**
         * The sending screen must set its result under this key and put the vehicle under
         * EXTRA_VEHICLE.
         */
        const val VEHICLE_RESULT_KEY = "VEHICLE_RESULT_KEY"
    }
}
