/*
 * Shows a consent screen and forwards its buttons to a view model, then draws the model's state
 * and reacts to its one-off effects. onViewCreated starts two collectors on the view lifecycle,
 * one for state and one for effects, and then wires the binding callbacks and the bottom inset.
 * Cancel and Allow become view model events, while the find-more link opens the privacy policy
 * straight from the fragment.
 */
package com.melriro.telematics.ddr

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.melriro.telematics.R
import com.melriro.telematics.apis.ExternalApp
import com.melriro.telematics.base.applyNavBarInsetToBottomPadding
import com.melriro.telematics.databinding.FragmentDdrAcceptanceBinding
import com.melriro.telematics.ddr.settings.DdrSettingsFragment
import com.melriro.telematics.eula.EulaActivity
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DdrAcceptanceFragment : Fragment(R.layout.fragment_ddr_acceptance) {

    private val viewModel: DdrAcceptanceViewModel by viewModel()

    private val viewBinding by FragmentBinding(FragmentDdrAcceptanceBinding::bind)
    private val fireStore: FireStoreProvider by inject()

    /**
     * Only IllegalStateException is caught, and the Boolean from navigateUp is ignored.
     */
    private fun navigateBack() {
        try {
            findNavController().navigateUp()
        } catch (ex: IllegalStateException) {
            // No navigation host: close the hosting activity instead
            requireActivity().finish()
        }
    }

    private fun handleEffects(effect: DdrAcceptanceView.Effect) {
        // The toast uses the application context. The settings screen goes into the activity's
        // R.id.container via replace without addToBackStack, so no back stack entry is added for
        // it.
        when (effect) {
            is DdrAcceptanceView.Effect.GoBack -> navigateBack()
            is DdrAcceptanceView.Effect.ShowError ->
                Toast.makeText(
                    requireContext().applicationContext,
                    getString(effect.messageResId),
                    Toast.LENGTH_LONG,
                ).show()
            is DdrAcceptanceView.Effect.OpenDdrSettingsScreen -> requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    DdrSettingsFragment(),
                )
                .commit()
        }
    }

    private fun handleViewState(state: DdrAcceptanceView.State) {
        // Runs on every state emission, so the binding must redraw from the full state each time.
        viewBinding.bind(state)
    }

    private fun initViews() {
        // Cancel and Allow only send events; any result comes back later as a state or an effect.
        viewBinding.init(
            fireStoreProvider = fireStore,
            onFindMoreClick = { openPrivacyPolicy() },
            onCancelClick = { viewModel.onEvent(DdrAcceptanceView.Event.Cancel) },
            onAllowClick = {
                viewModel.onEvent(DdrAcceptanceView.Event.AcceptDdrConsent)
            },
        )
    }

    private fun startEffectCollection() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The inner block is cancelled whenever the view drops below STARTED and relaunched
            // when it returns, and launchIn(this) ties the collection to that block.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel
                    .viewEffect
                    .onEach(::handleEffects)
                    .launchIn(this)
            }
        }
    }

    private fun startViewStateCollection() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel
                    .viewState
                    .onEach(::handleViewState)
                    .launchIn(this)
            }
        }
    }

    private fun openPrivacyPolicy() {
        val url = getString(R.string.custom_url_privacy_policy)
        // A configured privacy policy URL opens in the browser, otherwise the bundled EULA screen is shown
        if (url.isNotEmpty()) {
            // The browser helper takes the string resource id, not the url read above.
            ExternalApp.openBrowser(requireActivity(), R.string.custom_url_privacy_policy)
        } else {
            EulaActivity.newActivity(requireActivity(), true, false, true)
        }
    }

    // region fragment lifecycle
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Collection is started before initViews, but repeatOnLifecycle waits for STARTED, which
        // follows onViewCreated. So the binding is initialised before the first state arrives.
        startViewStateCollection()
        startEffectCollection()
        initViews()
        applyNavBarInsetToBottomPadding(viewBinding.contentContainer, 0)
    }
    // endregion

    companion object
}
