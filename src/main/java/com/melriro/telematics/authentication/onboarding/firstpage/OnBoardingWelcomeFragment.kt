/*
 * Shows the onboarding welcome screen, turns its three buttons into view-model events and forwards
 * the view model's effects to the hosting activity as navigation. The activity is kept as two
 * callback interfaces from attach until detach. State and effect flows are collected only while
 * the view is at least STARTED, and each state is redrawn through the view binding. Creating the
 * view also hides the toolbar and switches the granting-ticket manager to its primary servers.
 */
package com.melriro.telematics.authentication.onboarding.firstpage

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.OnBoardingListener
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.databinding.FragmentOnboardingWelcomeBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.view.utilities.ViewUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("TooManyFunctions", "MagicNumber")
class OnBoardingWelcomeFragment : Fragment(R.layout.fragment_onboarding_welcome) {

    private var toolbarInterface: OnBoardingInterface? = null
    private var listener: OnBoardingListener? = null

    private val fireStoreProvider: FireStoreProvider by inject()

    private val viewBinding by FragmentBinding(FragmentOnboardingWelcomeBinding::bind)

    private val viewModel: WelcomeViewModel by viewModel()

    /**
     * Throws IllegalArgumentException unless the host activity implements both interfaces, so
     * while attached neither reference is null, and the later safe calls only skip work after
     * detach.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        if (activity is OnBoardingInterface) {
            toolbarInterface = activity
        } else {
            throw IllegalArgumentException("Containing activity must implement OnBoardingInterface")
        }

        if (activity is OnBoardingListener) {
            listener = activity
        } else {
            throw IllegalArgumentException("Containing activity must implement OnBoardingListener")
        }
    }

    /**
     * Clearing both references stops the fragment from holding the activity after detach; any
     * effect handled afterwards becomes a no-op through the safe calls.
     */
    override fun onDetach() {
        super.onDetach()
        toolbarInterface = null
        listener = null
    }

    override fun onResume() {
        super.onResume()
        ViewUtils.hideSoftKeyboard(activity)
    }

    /**
     * Both collectors are launched before the click handlers are wired, but they deliver nothing
     * until the view lifecycle reaches STARTED.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureToolbar()
        observeState()
        observeEffects()
        bindViews()
        GrantingTicketManager.switchToPrimaryServers(requireContext())
    }

    private fun bindViews() {
        // The arguments are positional: policy-holder click, the Firestore provider, guest click,
        // then login click, so reordering the lambdas would send a button's tap to another event.
        viewBinding.init(
            {
                viewModel.onEvent(WelcomeView.Event.ActivatePolicyHolder)
            },
            fireStoreProvider,
            {
                viewModel.onEvent(WelcomeView.Event.ActivateGuest)
            },
            {
                viewModel.onEvent(WelcomeView.Event.Login)
            },
        )
    }

    private fun observeEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the inner collection when the view drops below STARTED and
            // restarts it on return, so no effect is handled while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
            }
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach(::handleViewState).launchIn(this)
            }
        }
    }

    private fun configureToolbar() {
        toolbarInterface?.onSetToolbar(null, false)
        toolbarInterface?.hideToolbar()
    }

    private fun handleViewState(state: WelcomeView.State) {
        viewBinding.bind(state)
    }

    private fun handleEffects(effect: WelcomeView.Effect) {
        // The when covers all three effects: policy holder and login open a page by its type,
        // while guest opens guest account activation with false and null.
        when (effect) {
            WelcomeView.Effect.ActivatePolicyHolder ->
                listener?.openPage(
                    OnBoardingListener.OnBoardingPageType.POLICY_OWNER,
                    null,
                )
            WelcomeView.Effect.ActivateGuest ->
                listener?.openGuestActivateAccount(
                    false,
                    null,
                )
            WelcomeView.Effect.Login ->
                listener?.openPage(OnBoardingListener.OnBoardingPageType.SIGN_IN, null)
        }
    }

    companion object {
        /**
         * Equals the class's simple name.
         */
        const val TAG = "OnBoardingWelcomeFragment"
    }
}
