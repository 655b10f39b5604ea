/*
 * Shows a Crashlytics settings screen whose content comes from a view model. It collects the view
 * model's state and effect flows while the view is at least started. Each state goes to the
 * binding together with the Firestore provider and the view model. A GoBack effect pops the
 * navigation back stack. On view creation the fragment starts both collectors, sets up the toolbar
 * and the binding, and then asks the view model for a state update.
 */
package com.melriro.telematics.preferences.picker

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.melriro.telematics.R
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.databinding.CrashlyticsPickerBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.Effect
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.Event
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.State
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CrashlyticsPicker: Fragment(R.layout.crashlytics_picker) {

    private val viewModel: CrashlyticsPickerViewModel by viewModel()
    private val fireStoreProvider: FireStoreProvider by inject()

    private val viewBinding by FragmentBinding(CrashlyticsPickerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyNavBarInsetToBottomMargin(viewBinding.mainContainer, 0)
        observeViewState()
        observeViewEffects()
        setupViews(view)
        // Sent last, after the binding's init call in setupViews has run for this view.
        viewModel.onEvent(Event.UpdateState)
    }

    private fun observeViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view falls below STARTED and
            // restarts it when the view returns, so effects arriving while the view is stopped are
            // not handled here; launchIn(this) ties the collector to that block's scope.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach { effect -> handleEffects(effect) }
                    .launchIn(this)
            }
        }
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Uses the same lifecycle-bound pattern as the effect collector, so the binding is
            // only updated while the view is started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach { state -> handleViewState(state) }
                    .launchIn(this)
            }
        }
    }

    private fun handleViewState(state: State) {
        viewBinding.bind(state, fireStoreProvider, viewModel)
    }

    private fun handleEffects(effect: Effect) {
        when(effect) {
            Effect.GoBack -> findNavController().popBackStack()
        }
    }

    private fun setupViews(view: View) {
        setupToolbar(view)
        viewBinding.init(fireStoreProvider)
    }

    private fun setupToolbar(view: View) {
        // If the host is not an AppCompatActivity, the toolbar gets neither the title nor the
        // action-bar role.
        if (activity is AppCompatActivity) {
            val appCompatActivity = activity as AppCompatActivity
            val toolbar: Toolbar = view.findViewById(R.id.toolbar)
            toolbar.title = getString(R.string.settings_crashlytics_title)
            appCompatActivity.setSupportActionBar(toolbar)
        }
    }

    companion object {
        private const val LOG_TAG = "CrashlyticsPicker"
    }
}
