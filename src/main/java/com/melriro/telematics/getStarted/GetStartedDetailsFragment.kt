/*
 * Shows one onboarding detail screen described by a GetStartContent navigation argument and turns
 * its buttons into jumps to other activities or navigation destinations. onViewCreated first
 * starts collecting the view model's state and effect flows for the view's lifecycle, then pads
 * the back button, the action buttons and the progress container for the system bars, and wires
 * the click callbacks through initBinding. Last, it sends the view model exactly one event: a
 * bonus-info load keyed by the session user id when the content asks for the vehicle, otherwise a
 * simple-screen load. Each emitted state is drawn by the binding's bind extension with the
 * injected FireStoreProvider.
 */
package com.melriro.telematics.getStarted

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.telematics.R
import com.melriro.telematics.awards.MedalsYearlyActivity
import com.melriro.telematics.bluetooth.BluetoothSetupActivity
import com.melriro.telematics.dashboard.getStart.GetStartContent
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.DashboardData
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentGetStartDetailsBinding
import com.melriro.telematics.getDp
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.telematics.screens.binding.FragmentBinding
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout id passed to the constructor is inflated by Fragment itself, and the view binding
 * below binds to that inflated view.
 */
class GetStartedDetailsFragment : Fragment(R.layout.fragment_get_start_details) {

    private val viewModel: GetStartedDetailsViewModel by viewModel()
    private val viewBinding by FragmentBinding(FragmentGetStartDetailsBinding::bind)

    private val fireStoreProvider: FireStoreProvider by inject()
    private val preferenceManager: GetStartPreferenceManager by inject()
    /**
     * navArgs reads the fragment's arguments Bundle by argument name, so the "getStartContent" key
     * used when re-entering this screen must match the argument name in the navigation graph.
     */
    val args: GetStartedDetailsFragmentArgs by navArgs()

    /**
     * Collection is tied to the view's lifecycle, not the fragment's: it starts at STARTED, is
     * cancelled below it, restarts on return, and ends when the view is destroyed, so states are
     * never drawn into a dead binding.
     */
    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach(::handleViewState).launchIn(this)
            }
        }
    }

    /**
     * Uses the same lifecycle pattern as the state collector, so effects reach handleEffects only
     * while the view is at least STARTED.
     */
    private fun collectEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
            }
        }
    }

    private fun handleViewState(state: GetStartedDetailsView.State) {
        viewBinding.bind(state = state, fireStoreProvider = fireStoreProvider)
    }

    private fun handleEffects(effect: GetStartedDetailsView.Effect) {

    }

    /**
     * The first two arguments to init are positional, so their order must match init's parameter
     * list.
     */
    private fun initBinding(
        getStartContent: GetStartContent,
        onBackClicked: () -> Unit,
        onActionClicked: (Int, Boolean) -> Unit,
        onYesClicked: (Int) -> Unit,
        onNoClicked: () -> Unit
    ) {
        viewBinding.init(
            getStartContent,
            onBackClicked,
            onActionClicked = onActionClicked,
            onYesClicked = onYesClicked,
            onNoClicked = onNoClicked
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collectViewState()
        collectEffects()
        // False asks for light status-bar icons, which suits a dark background behind the status
        // bar.
        WindowCompat.getInsetsController(requireActivity().window, view).isAppearanceLightStatusBars = false

        // Sets the back button's top margin to the status-bar height so it sits below the bar. The
        // cast requires backBtn's parent to be a ConstraintLayout, otherwise it throws
        // ClassCastException. The insets are returned unconsumed so other views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.backBtn) { border, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val params = border.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = topInset
            border.layoutParams = params
            return@setOnApplyWindowInsetsListener insets
        }

        // The margin is assigned, not added, so repeated inset dispatches never stack up. For
        // example, a 48 px navigation-bar inset gives a margin of 48 px plus 16.getDp().
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.actionBtn) { border, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val params = border.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomInset + 16.getDp()
            border.layoutParams = params
            return@setOnApplyWindowInsetsListener insets
        }

        // Same bottom-margin rule as the action button, applied to the "no" button.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.actionNo) { border, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val params = border.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomInset + 16.getDp()
            border.layoutParams = params
            return@setOnApplyWindowInsetsListener insets
        }

        // Same bottom-margin rule, applied to the "yes" button.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.actionYes) { border, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val params = border.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomInset + 16.getDp()
            border.layoutParams = params
            return@setOnApplyWindowInsetsListener insets
        }

        // Same bottom-margin rule, applied to the vehicle progress container.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.vehicleProgressContainer) { border, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val params = border.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomInset + 16.getDp()
            border.layoutParams = params
            return@setOnApplyWindowInsetsListener insets
        }

        val getStartContent = args.getStartContent
        // Back finishes the whole host activity rather than popping the back stack. Both yes and
        // no record the guest-driver invite in preferences before leaving. The action callback
        // passes secondScreen along so this screen can chain into a second copy of itself.
        initBinding(
            getStartContent = getStartContent,
            onBackClicked = {
                requireActivity().finish()
            },
            onActionClicked = { toDestination, isSelected ->
                navigateToDestination(toDestination, isSelected, getStartContent.secondScreen)
            },
            onYesClicked = { toDestination ->
                preferenceManager.setGuestDriverInvited()
                navigateToProfile(toDestination)
            },
            onNoClicked = {
                preferenceManager.setGuestDriverInvited()
                requireActivity().finish()
            }
        )

        // Chooses which of the two events the view model receives, and with it what kind of state
        // the binding will draw.
        if (getStartContent.showVehicle) {
            val userId = Session.getUserId(requireContext())
            viewModel.onEvent(GetStartedDetailsView.Event.LoadStartBonusInfo(userId))
        } else {
            viewModel.onEvent(GetStartedDetailsView.Event.LoadSimpleScreen)
        }
    }

    /**
     * Maps the destination id chosen by the binding to an action. Ids not listed here do nothing.
     */
    private fun navigateToDestination(
        toDestination: Int,
        isSelected: Boolean,
        secondScreen: GetStartContent?
    ) {
        when (toDestination) {
            R.id.screen_permissions -> {
                // The two login flags are written only when the item is not selected; when it is
                // selected, whatever was stored before is left as is.
                if (!isSelected) {
                    ImsPreferences.putBoolean(requireContext(), "isNewLogin", true)
                    ImsPreferences.putBoolean(requireContext(), "PREF_KEY_SHOW_BACK_BTN", true)
                }
                startActivity(Intent(context, PermissionsActivityNewUi::class.java))
                // Finishing after starting the new activity means back from the permissions screen
                // does not return here.
                requireActivity().finish()
            }

            R.id.screen_bt_connect -> {
                BluetoothSetupActivity.startBluetoothScreen(requireContext())
                requireActivity().finish()
            }

            R.id.getStartedAppInfoFragment -> {
                findNavController().navigate(toDestination)
            }

            // The logbookFragment id is redirected to the logbook get-started screen instead of
            // being navigated to directly.
            R.id.logbookFragment -> {
                findNavController().navigate(R.id.logbookGetStartedScreenFragment)
            }

            R.id.logbookGetStartedDetailsFragment -> {
                findNavController().navigate(R.id.logbookGetStartedDetailsFragment)
            }

            // Opens another instance of this fragment, with secondScreen as its content.
            R.id.getStartedDetailsFragment -> {
                findNavController().navigate(R.id.getStartedDetailsFragment, Bundle().apply {
                    putParcelable("getStartContent", secondScreen)
                })
            }

            // The host is finished even when no vehicle is selected and openMonthlyMedals opens
            // nothing.
            R.id.screen_monthly_medals -> {
                openMonthlyMedals()
                requireActivity().finish()
            }
        }
    }

    /**
     * Only driverProfileFragment is handled. CLEAR_TOP with SINGLE_TOP reuses an existing
     * TelematicsActivity in the task, delivering the intent to it and closing the activities above
     * it. The extras give the target navigation id and a nested Bundle that sets
     * showGuestInviteDemo to true.
     */
    private fun navigateToProfile(toDestination: Int) {
        when (toDestination) {
            R.id.driverProfileFragment -> {
                val intent =
                    Intent(requireContext(), TelematicsActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        putExtra(
                            "navigateToId",
                            R.id.profile_nav
                        )
                        putExtra("navigateTo", Bundle().apply {
                            putBoolean(
                                "showGuestInviteDemo", true
                            )
                        })
                    }
                startActivity(intent)
                requireActivity().finish()
            }
        }
    }

    /**
     * Opens nothing when Automobiles has no selected vehicle. Otherwise it passes a DashboardData
     * whose month badge is dated now, in milliseconds since the epoch.
     */
    private fun openMonthlyMedals() {
        val automobile = Automobiles.getInstance().selectedVehicle
        automobile?.let {
            val dashboardData = DashboardData().apply {
                setMonthBadge(
                    Badge().apply {
                        date = Date().time
                    }
                )
            }
            MedalsYearlyActivity.startYearlyMedalActivity(
                context = requireContext(),
                vehicle = it,
                data = dashboardData
            )
        }
    }

    companion object {
        const val RESULT_UPDATE = "RESULT_UPDATE"
        const val TAG = "GetStartedDetailsFragment"
    }
}
