package com.melriro.telematics.dashboard.screen

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnLayoutChangeListener
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.configuration.ConfigKey
import com.melriro.telematics.dashboard.chat.ChatActivity
import com.melriro.telematics.databinding.FragmentDashboardBinding
import com.melriro.telematics.network.api.chat.ChatRepository
import com.melriro.telematics.network.api.chat.ChatRepositoryImpl
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.pushnotification.PushNotificationsObservable
import com.melriro.utility.log.Log
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import javax.inject.Inject

class AllianzDashboardFragment : Fragment(R.layout.fragment_dashboard) {

    private val viewModel: DashboardViewModel by viewModels { DashboardViewModel.Factory }
    private val binding: FragmentDashboardBinding by viewBinding(bindingInflater = FragmentDashboardBinding::bind)

    private var messagingCenterEnabled: Boolean = AppConfig.getInstance(null).isMessagingCenterEnabled

    @Inject
    lateinit var networkMonitor: NetworkMonitor

    @Inject
    lateinit var chatRepository: ChatRepository

    @Inject
    lateinit var fireStoreProvider: FireStoreProvider

    @Inject
    lateinit var remoteConfigRepository: RemoteConfigRepository

    override fun onStart() {
        super.onStart()
        // This needs viewLifecycleOwner, which exists here because onStart follows onViewCreated.
        observeRemoteConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setupTabs()
        binding.setupSwipeToRefresh()

        observePushNotifications()
        observeNetworkStatus()
        observeViewState()
        observeEffects()
    }

    override fun onDestroyView() {
        binding.content.removeOnLayoutChangeListener(layoutChangedListener)
        super.onDestroyView()
    }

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
                    // Only real changes are forwarded, so repeated emissions of the same status
                    // never re-send events.
                    if (viewModel.currentState.isConnectedToNetwork != connected) {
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
                // launchIn(this) ties the collector to this block, so it is cancelled whenever the
                // view drops below STARTED.
                viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
            }
        }
    }

    private fun handleEffects(effect: DashboardView.Effect) {
        when (effect) {
            is DashboardView.Effect.OpenReportScreen -> {
                showReportDetails(effect.reportNo)
            }
        }
    }

    private fun observeRemoteConfig() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                remoteConfigRepository.configUpdates.collect { values ->
                    try {
                        Log.d(TAG, "updated: $values")
                        if (values.contains(ConfigKey.IS_CHAT_ENABLED.resourceKey)) {
                            setupSupportButton()
                        }
                        if (values.contains(ConfigKey.IS_MESSAGING_CENTER_ENABLED.resourceKey)) {
                            // The flag is re-read with a context; the initial value was read
                            // without one at construction.
                            messagingCenterEnabled = AppConfig.getInstance(context).isMessagingCenterEnabled
                            // The flag must be updated before invalidating, because onPrepareMenu
                            // reads it to set the item's visibility.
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

    private fun handleViewState(state: DashboardView.State) {
        bindState(state)
    }

    private fun buildMessagingHubMenuItem(): MenuProvider {
        return object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.navigation_menu_support, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false leaves other menu items to other providers.
                if (menuItem.itemId != R.id.action_support) {
                    return false
                }
                launchMessageCenterActivity(requireContext())
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
                trackMessagingCenterIconAdd(messagingCenterEnabled = messagingCenterEnabled)
                // findItem can return null if the item is missing, so visibility is set only when
                // it exists.
                menu.findItem(R.id.action_support)?.isVisible = messagingCenterEnabled
            }
        }
    }

    private fun FragmentDashboardBinding.setupTabs() {
        listOf(
            tabIssuesHistory,
            tabMyApplications,
            tabFinishedApplications,
            tabPotentialClaims
        )
            .zip(listOf(Active, Active, Closed, Potential))
            .forEach { (view, tabType) ->
                view.apply {
                    setOnClickListener { viewModel.onEvent(DashboardView.Event.TabSelected(tabType, claimsDrawable.level)) }
                    setProgressDrawable(claimsAdapter = claimsAdapter)
                }
            }
    }

    private fun FragmentDashboardBinding.setupSwipeToRefresh() {
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner is stopped at once, before the refresh event is sent.
            setIsRefreshing(false)
            viewModel.onEvent(
                DashboardView.Event.PullToRefresh(WeakReference(this@AllianzDashboardFragment))
            )
        }
    }

    private fun setupSupportButton() {
        // The call-now button and the messaging center are alternative entry points: the button
        // shows only when chat is enabled and the messaging center is off.
        if (!AppConfig.getInstance(context).isChatEnabled || messagingCenterEnabled) {
            binding.callNow.isVisible = false
            return
        }

        val callNowViewInflater = AllianzCallNowViewInflater(binding)
        binding.callNow.isVisible = true
        callNowViewInflater.setupEmergencyButton(viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch {
            // The chat check and tracking run only for a non-null click result.
            callNowViewInflater.callNowItem.awaitOnClickOrNull()?.let {
                trackCallNowButtonClick()
                showChatAvailability()
            }
        }
    }

    private fun showChatAvailability() {
        viewLifecycleOwner.lifecycleScope.launch {
            chatRepository.getChatAvailability().onSuccess { info ->
                if (info.availability) {
                    ChatActivity.start(requireContext(),
                            fireStoreProvider.getString(R.string.chat_screen_title),
                            "${AppConfig.getInstance(requireContext()).chatURL}&skillName=${info.skillName}")
                } else {
                    Log.e(TAG, "Chat is not available, show error")
                    showErrorDialog(fireStoreProvider.getString(R.string.chat_error_text))
                }
            }.onFailure {
                Log.e(TAG, "Chat is not available, show error $it")
                // Network failures show the locally bundled message, while other failures use the
                // remotely provided chat error text.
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

    private fun showErrorDialog(message: String) {
        requireContext().showErrorDialog(message = message)
    }

    private val layoutChangedListener = OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        binding.content.post {
            updateNestedScrolling()
        }
    }

    private fun updateNestedScrolling() {
        // Nested scrolling is enabled only while the list is at its top, when
        // canScrollVertically(-1) is false, so the outer view takes over scrolling only there.
        binding.nestedScrollingView.isNestedScrollingEnabled = !binding.listView.canScrollVertically(-1)
    }

    companion object {
        private const val TAG = "AllianzDashboardFragment"
    }
}
