/*
 * Runs the dashboard screen. It sets up the layout's sections and help buttons, sends user
 * actions, push notifications and network changes to the view model as events, and draws what the
 * view model sends back. Five collectors are launched from the view lifecycle scope, each running
 * only while the view is at least STARTED. They cover view state, one-shot effects, network
 * status, remote config updates and push notifications. The fabsExpanded and
 * messagingCenterEnabled fields are shared by the help buttons, the toolbar menu and the
 * chat-visibility effect, and each of these works out the support button's visibility again from
 * those two fields.
 */
package com.melriro.telematics.dashboard.screen

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.melriro.analytics.core.event.trackLink
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.UnderMaintenanceActivity
import com.melriro.telematics.authentication.LogonActivity
import com.melriro.telematics.awards.BonusDialogFragment
import com.melriro.telematics.awards.MedalDialogFragment
import com.melriro.telematics.awards.MedalsMonthlyActivity
import com.melriro.telematics.awards.MedalsYearlyActivity
import com.melriro.telematics.configuration.ConfigKey
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.dashboard.NetworkMonitor
import com.melriro.telematics.dashboard.chat.ChatActivity
import com.melriro.telematics.dashboard.learnmore.presenter.LearnMoreBottomSheetFragment
import com.melriro.telematics.dashboard.statistics.MonthlyStatisticsFragment
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.FeedBackURL
import com.melriro.telematics.databinding.FragmentDashboardBinding
import com.melriro.telematics.getStarted.modal.GetStartedBottomSheetFragment
import com.melriro.telematics.network.api.chat.ChatRepository
import com.melriro.telematics.network.api.chat.ChatRepositoryImpl
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.news.WhatsNewBottomSheetFragment
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.pushnotification.PushNotificationsObservable
import com.melriro.telematics.rating.RatingDialogFragment
import com.melriro.telematics.rating.openAppPlayStorePage
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.vehicleselector.VehicleSelectorFragment
import com.melriro.telematics.video.VideoActivity
import com.melriro.utility.log.Log
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen logic sits in the view model. This fragment turns state and effects into UI and turns UI
 * actions into DashboardView.Event values. Where an event needs the fragment, it passes itself as
 * a WeakReference, so the event never holds the fragment strongly.
 */
class AllianzDashboardFragment : Fragment(R.layout.fragment_dashboard) {

    private val viewModel: AllianzDashboardViewModel by viewModel()
    private val binding: FragmentDashboardBinding by FragmentBinding(FragmentDashboardBinding::bind)

    /**
     * Read once when the fragment is built, with a null context passed to AppConfig. It is read
     * again only when a remote config update names the messaging-centre key. When true, it hides
     * the support button and shows the toolbar support item.
     */
    private var messagingCenterEnabled: Boolean = AppConfig.getInstance(null).isMessagingCenterEnabled

    private val networkMonitor: NetworkMonitor by inject()
    private val chatRepository: ChatRepository by inject()
    private val fireStoreProvider: FireStoreProvider by inject()
    private val remoteConfigRepository: RemoteConfigRepository by inject()

    /**
     * True while the FAQ and support buttons are open. fabMain toggles it and collapseFabs clears
     * it. onTouchIntercept and the SetChatVisibility effect both read it.
     */
    private var fabsExpanded = false

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Sections and help buttons are set up before any collector is launched. Each collector waits
     * inside repeatOnLifecycle until the view reaches STARTED, which happens after this method
     * returns, so ScreenOpened is sent first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setupSections()
        binding.setupHelpButtons()
        // the dashboard's toolbar carries the activity's menu (the messaging centre icon)
        (requireActivity() as AppCompatActivity).setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        // Registered against the view lifecycle at RESUMED. The support item is added while the
        // screen is resumed and removed when the screen pauses or its view is destroyed.
        requireActivity().addMenuProvider(buildMessagingHubMenuItem(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        // The selector is shown on childFragmentManager from onVehicleSelectClick, so its result
        // comes back on that same manager. A bundle without a vehicle sends no event.
        childFragmentManager.setFragmentResultListener(VehicleSelectorFragment.REQUEST_SELECT_VEHICLE, viewLifecycleOwner) { _, result ->
            result.getParcelable<VehicleLocal>(VehicleSelectorFragment.RESULT_SELECTED_VEHICLE)?.let {
                // Each selection is forwarded as its own event, even when the same vehicle is
                // picked again.
                viewModel.onEvent(DashboardView.Event.OnVehicleSelected(it, WeakReference(this)))
            }
        }

        observePushNotifications()
        observeNetworkStatus()
        observeViewState()
        observeEffects()
        observeRemoteConfig()
        viewModel.onEvent(DashboardView.Event.ScreenOpened(WeakReference(this)))
    }

    /**
     * While the help buttons are open, a touch outside them only closes them and is consumed.
     */
    fun onTouchIntercept(ev: MotionEvent): Boolean {
        // Only a touch-down can close the buttons. Returning false lets the event carry on
        // normally when the buttons are closed, when the view is gone, or for moves and releases.
        if (!fabsExpanded || ev.actionMasked != MotionEvent.ACTION_DOWN || view == null) return false
        // The global visible rect is in screen coordinates, which matches rawX and rawY. Example:
        // with the container at (900,1500)-(1080,1900), a tap at (1000,1600) falls inside and
        // passes through. A tap at (200,300) closes the buttons and is consumed.
        val helpArea = Rect().also { binding.helpContainer.getGlobalVisibleRect(it) }
        if (helpArea.contains(ev.rawX.toInt(), ev.rawY.toInt())) return false
        collapseFabs()
        return true
    }

    /**
     * Push events arrive while this screen is STARTED. GuestRemoved triggers the same refresh as a
     * pull-to-refresh.
     */
    private fun observePushNotifications() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                PushNotificationsObservable.instance.notificationFlow.collect { pushNotification ->
                    Log.d(TAG, "push notification: $pushNotification")
                    when (pushNotification) {
                        PushNotificationsObservable.NotificationEvent.GuestRemoved -> {
                            viewModel.onEvent(
                                DashboardView.Event.PullToRefresh(WeakReference(this@AllianzDashboardFragment))
                            )
                        }
                    }
                }
            }
        }
    }

    private fun observeNetworkStatus() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                networkMonitor.networkStatus.collect { connected ->
                    Log.d(
                        TAG,
                        "Network changed connected:$connected screenState:${viewModel.currentState.screenState}"
                    )
                    // Acts only when the value differs from the view model's stored flag. A value
                    // that matches it, such as one delivered again when collection restarts, sends
                    // nothing.
                    if (viewModel.currentState.isConnectedToNetwork != connected) {
                        // Sent before the screen-state check below, which reads currentState again
                        // afterwards.
                        viewModel.onEvent(DashboardView.Event.ConnectionStateChanged(connected))
                        // A reconnect on an already loaded screen refreshes its content
                        if (viewModel.currentState.screenState == DashboardView.ScreenState.Loaded && connected) {
                            viewModel.onEvent(
                                DashboardView.Event.PullToRefresh(WeakReference(this@AllianzDashboardFragment))
                            )
                        }
                    }
                }
            }
        }
    }

    private fun observeEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // launchIn(this) ties the inner collection to the repeatOnLifecycle block. It is
                // cancelled when the view drops below STARTED and started again on return.
                viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
            }
        }
    }

    /**
     * Maps each effect to one UI action. Dialogs and sheets go on childFragmentManager so they
     * belong to this fragment rather than to the activity.
     */
    private fun handleEffects(effect: DashboardView.Effect) {
        val fragmentManager = childFragmentManager
        when (effect) {
            is DashboardView.Effect.ShowBonusPopup -> BonusDialogFragment().show(fragmentManager, effect.medal) {
                viewModel.onEvent(DashboardView.Event.BonusDialogClosed)
            }
            is DashboardView.Effect.ShowMonthlyStatistics -> MonthlyStatisticsFragment.show(fragmentManager, effect.monthlyStatistics)
            is DashboardView.Effect.ShowMedalDialog -> MedalDialogFragment().show(fragmentManager, {
                // The close event carries the effect's own time value back to the view model.
                viewModel.onEvent(DashboardView.Event.CloseMedalDialogClicked(effect.time))
            }, medalDrawable(effect.yearlyBadgeLevel))
            // Navigates with a global action from the generated directions class.
            DashboardView.Effect.ShowAFNOLWizard -> findNavController().navigate(AllianzDashboardFragmentDirections.actionGlobalAfnolSetup())
            is DashboardView.Effect.SetChatVisibility -> binding.fabSupport.isVisible = effect.isNetworkAvailable && fabsExpanded &&
                AppConfig.getInstance(context).isChatEnabled && !messagingCenterEnabled
            is DashboardView.Effect.UpdateMessagingCenterIcon -> requireActivity().invalidateMenu()
            // The rating dialog is shown with an empty completion callback, so its outcome sends
            // nothing back.
            DashboardView.Effect.ShowAppRatingDialog -> RatingDialogFragment().show(requireContext(), fragmentManager, RatingDialogFragment.TAG) {}
            // Both this and UpdateMessagingCenterIcon invalidate the menu, which makes
            // onPrepareMenu run again.
            DashboardView.Effect.InvalidateMenu -> requireActivity().invalidateMenu()
            DashboardView.Effect.OpenLoginScreen -> startActivity(Intent(requireContext(), LogonActivity::class.java))
            DashboardView.Effect.ShowGetStartedModal -> GetStartedBottomSheetFragment.show(fragmentManager)
            DashboardView.Effect.ShowUnderMaintenance -> UnderMaintenanceActivity.showScreen(requireContext())
            is DashboardView.Effect.ShowLowBatteryMoreInfo -> LearnMoreBottomSheetFragment.showLearnMoreContent(effect.content, fragmentManager)
            is DashboardView.Effect.ShowUpdateOsMoreInfo -> LearnMoreBottomSheetFragment.showLearnMoreContent(effect.content, fragmentManager)
            is DashboardView.Effect.ShowWhatsNewFragment -> WhatsNewBottomSheetFragment.showWhatsNewSection(fragmentManager, effect.content)
            is DashboardView.Effect.HandleDriveDotPopUp -> Log.d(TAG, "drive dot pop-up $effect")
            is DashboardView.Effect.ShowError -> showErrorDialog(effect.messageText)
        }
    }

    /**
     * Picks the medal image for a yearly badge level. Example: a level that BadgeLevel.byLevel
     * maps to SILVER gives ic_silver_medal. Any result other than gold, silver or bronze falls
     * back to the blue medal.
     */
    private fun medalDrawable(level: Int) = when (BadgeLevel.byLevel(level)) {
        BadgeLevel.GOLD -> R.drawable.ic_gold_medal
        BadgeLevel.SILVER -> R.drawable.ic_silver_medal
        BadgeLevel.BRONZE -> R.drawable.ic_bronze_medal
        else -> R.drawable.ic_blue_medal
    }

    /**
     * Reacts only to the two keys it handles and ignores other updated keys. Any exception while
     * applying an update is logged and caught inside collect, so the collector stays alive for
     * later updates.
     */
    private fun observeRemoteConfig() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                remoteConfigRepository.configUpdates.collect { values ->
                    try {
                        Log.d(TAG, "updated: $values")
                        // When chat is off or the messaging centre is on, setupSupportButton hides
                        // the button. Otherwise it only attaches the click listener, and the
                        // button becomes visible on the next fabMain toggle.
                        if (values.contains(ConfigKey.IS_CHAT_ENABLED.resourceKey)) {
                            setupSupportButton()
                        }
                        if (values.contains(ConfigKey.IS_MESSAGING_CENTER_ENABLED.resourceKey)) {
                            // Reloaded before invalidateMenu so that onPrepareMenu sees the new
                            // value.
                            messagingCenterEnabled = AppConfig.getInstance(context).isMessagingCenterEnabled
                            requireActivity().invalidateMenu()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Unable to apply remote config $e")
                    }
                }
            }
        }
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach(::handleViewState).launchIn(this)
            }
        }
    }

    /**
     * Binds the whole state on every emission and creates the callbacks again each time.
     * onVehicleSelectClick captures this state's selectedVehicleId, so the selector opens with the
     * vehicle from the latest bound state.
     */
    private fun handleViewState(state: DashboardView.State) {
        binding.bind(
            state,
            fireStoreProvider,
            sendInviteAction = { type, id -> viewModel.onEvent(DashboardView.Event.SendInviteAction(WeakReference(this), type, id)) },
            onCloseOsUpdateClicked = { viewModel.onEvent(DashboardView.Event.CloseOsUpdateClicked) },
            onMoreOsUpdateClicked = { viewModel.onEvent(DashboardView.Event.MoreOsUpdateClicked) },
            onCloseLowBatteryClicked = { viewModel.onEvent(DashboardView.Event.CloseLowBatteryClicked) },
            onMoreLowBatteryClicked = { viewModel.onEvent(DashboardView.Event.MoreLowBatteryClicked) },
            onCloseUpdateAppClicked = { viewModel.onEvent(DashboardView.Event.CloseUpdateAppClicked) },
            openUpdateAppClicked = { requireActivity().openAppPlayStorePage() },
            playPromoVideo = { VideoActivity.start(requireContext(), it) },
            onPromoLinkEventSend = { eventId, link -> trackLink(getString(R.string.dashboard_page_id), eventId, link) },
            showAFNOLAcceptanceScreen = { findNavController().navigate(AllianzDashboardFragmentDirections.actionGlobalAFNOLAcceptanceFragment()) },
            onVehicleSelectClick = { VehicleSelectorFragment.show(childFragmentManager, state.selectedVehicleId) },
            showPermissionsScreen = { startActivity(Intent(requireContext(), PermissionsActivityNewUi::class.java)) },
            openGetStartedClicked = { findNavController().navigate(R.id.getStartedFragment) },
        )
    }

    /**
     * onPrepareMenu runs after each invalidateMenu, so the support item's visibility follows
     * messagingCenterEnabled. A click on any other item returns false, leaving it to other menu
     * providers.
     */
    private fun buildMessagingHubMenuItem(): MenuProvider {
        return object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.navigation_menu_support, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != R.id.action_support) {
                    return false
                }
                findNavController().navigate(AllianzDashboardFragmentDirections.actionGlobalMessagingCenter())
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
                menu.findItem(R.id.action_support)?.isVisible = messagingCenterEnabled
            }
        }
    }

    /**
     * Monthly medals open for the currently selected vehicle. The yearly callback does nothing
     * when Automobiles has no vehicle for the given id.
     */
    private fun FragmentDashboardBinding.setupSections() {
        init(
            fireStoreProvider,
            onRefreshData = { viewModel.onEvent(DashboardView.Event.PullToRefresh(WeakReference(this@AllianzDashboardFragment))) },
            openMonthlyMedalsScreen = { MedalsMonthlyActivity.startActivity(requireContext(), Automobiles.getInstance().selectedVehicle) },
            openYearlyMedalsScreen = { vehicleId, dashboardData, previousYear ->
                Automobiles.getInstance().getVehicle(vehicleId)?.let {
                    MedalsYearlyActivity.startYearlyMedalActivity(requireContext(), it, dashboardData, previousYear)
                }
            },
            onLearnMoreYearlyClicked = { showMedalsLearnMore(yearly = true) },
            onLearnMoreMonthlyClicked = { showMedalsLearnMore(yearly = false) },
        )
    }

    private fun showMedalsLearnMore(yearly: Boolean) {
        // Both learn-more links show the same content from the view model; only the yearly flag
        // passed to the sheet differs.
        LearnMoreBottomSheetFragment.showLearnMoreContent(viewModel.medalsLearnMoreContent(), childFragmentManager, yearly)
    }

    /** The help buttons: the main one opens FAQ and support, support starts the chat. */
    private fun FragmentDashboardBinding.setupHelpButtons() {
        // Button titles come from fireStoreProvider rather than directly from resources.
        fabFaq.text = fireStoreProvider.getString(R.string.button_faq_title)
        fabSupport.text = fireStoreProvider.getString(R.string.button_support_title)
        // First tap opens the buttons, second tap closes them. The support rule matches the
        // SetChatVisibility effect, except that this click does not check network availability.
        fabMain.setOnClickListener {
            fabsExpanded = !fabsExpanded
            fabFaq.isVisible = fabsExpanded
            fabSupport.isVisible = fabsExpanded && AppConfig.getInstance(context).isChatEnabled && !messagingCenterEnabled
        }
        // The buttons are closed before the feedback page opens in the browser.
        fabFaq.setOnClickListener {
            collapseFabs()
            FeedBackURL.openInBrowser(requireContext())
        }
        // Runs last, so its hide decision for the support button applies after the listeners above
        // are set.
        setupSupportButton()
    }

    /**
     * Called for outside taps, FAQ clicks and support clicks. It hides both buttons whatever the
     * config says.
     */
    private fun collapseFabs() {
        fabsExpanded = false
        binding.fabFaq.isVisible = false
        binding.fabSupport.isVisible = false
    }

    private fun setupSupportButton() {
        // The support button and the messaging center are alternative entry points: the button
        // shows only when chat is enabled and the messaging center is off.
        if (!AppConfig.getInstance(context).isChatEnabled || messagingCenterEnabled) {
            binding.fabSupport.isVisible = false
            return
        }
        // The listener is attached only on this path. If chat is off at setup, the button has no
        // listener until a chat config update runs this method again.
        binding.fabSupport.setOnClickListener {
            collapseFabs()
            showChatAvailability()
        }
    }

    /**
     * The request runs in the view lifecycle scope, so it is cancelled if the view is destroyed.
     * When chat is available, the chat URL gets the returned skill name appended. Example: a
     * chatURL of X?id=7 and skill S give X?id=7&skillName=S.
     */
    private fun showChatAvailability() {
        viewLifecycleOwner.lifecycleScope.launch {
            chatRepository.getChatAvailability().onSuccess { info ->
                if (info.availability) {
                    ChatActivity.start(requireContext(),
                            fireStoreProvider.getString(R.string.chat_screen_title),
                            "${AppConfig.getInstance(requireContext()).chatURL}&skillName=${info.skillName}")
                } else {
                    // Chat can report itself unavailable even when the call succeeds; that case
                    // shows the remote chat error text.
                    Log.e(TAG, "Chat is not available, show error")
                    showErrorDialog(fireStoreProvider.getString(R.string.chat_error_text))
                }
            }.onFailure {
                Log.e(TAG, "Chat is not available, show error $it")
                // Network errors show the local network error string. All other failures show the
                // remote chat error text.
                when (it) {
                    is ChatRepositoryImpl.ChatRepositoryError.NetworkError -> {
                        showErrorDialog(getString(R.string.error_network))
                    }
                    else -> {
                        showErrorDialog(fireStoreProvider.getString(R.string.chat_error_text))
                    }
                }
            }
        }
    }

    /**
     * The title is always the chat error title, including when this is called from the ShowError
     * effect. The OK button only closes the dialog.
     */
    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(fireStoreProvider.getString(R.string.chat_error_title))
            .setMessage(message)
            .setPositiveButton(R.string.button_ok) { _, _ -> }
            .show()
    }

    companion object {
        /**
         * Log tag used by every Log call in the fragment.
         */
        private const val TAG = "AllianzDashboardFragment"
    }
}

internal const val LOADER_DASHBOARD_ID: Int = 1

/**
 * Key for the vehicle parameter.
 */
internal const val PARAM_VEHICLE: String = "parameter Vehicle"

/**
 * Key for the months dashboard data parameter.
 */
internal const val PARAM_MONTHS: String = "parameter Dashboard Data"

/**
 * Key for the current date.
 */
internal const val CURRENT_DATE: String = "current date"

/**
 * Current policy starting year
 */
internal const val CURRENT_STARTING_POLICY_YEAR: String = "current starting policy year"
