/*
 * Hosts a screen that renders state from AppUsagePickerViewModel and reacts to its one-off
 * effects. On view creation it applies a bottom navigation-bar inset, starts collecting the view
 * model's state and effect flows, sets up the toolbar and binding, and then sends UpdateState so
 * the view model produces a state. Each state is handed to the binding together with the injected
 * FireStoreProvider and the view model. A GoBack effect pops the navigation back stack, and a
 * ShowError effect shows a long network-error toast.
 */
package com.melriro.telematics.preferences.picker

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.melriro.telematics.R
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.databinding.AppUsagePickerBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utility.fromHtml
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class AppUsagePicker: Fragment(R.layout.app_usage_picker) {

    private val viewModel: AppUsagePickerViewModel by viewModel()

    private val fireStoreProvider: FireStoreProvider by inject()

    private val viewBinding: AppUsagePickerBinding by FragmentBinding(AppUsagePickerBinding::bind)

    internal fun handleEffects(effect: AppUsagePickerView.Effect) {
        when (effect) {
            AppUsagePickerView.Effect.GoBack -> findNavController().popBackStack()
            is AppUsagePickerView.Effect.ShowError ->
                Toast.makeText(activity, R.string.error_network, Toast.LENGTH_LONG).show()
        }
    }

    internal fun handleViewState(state: AppUsagePickerView.State) {
        // Every emitted state goes through this one bind call, along with the provider and the
        // view model.
        viewBinding.bind(state, fireStoreProvider, this.viewModel)
    }

    private fun setupToolbar(view: View) {
        // The toolbar becomes the support action bar only when the host is an AppCompatActivity;
        // any other host leaves it untouched.
        if (activity is AppCompatActivity) {
            val appCompatActivity = activity as AppCompatActivity
            val toolbar: Toolbar = view.findViewById(R.id.toolbar)
            toolbar.title = getString(R.string.analytics_title).fromHtml().toString()
            appCompatActivity.setSupportActionBar(toolbar)
        }
    }

    private fun setupViews(view: View) {
        setupToolbar(view)
        viewBinding.init(fireStoreProvider,)
    }

    private fun observeViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled when the
            // view stops and restarts on the next start, so a stopped view handles neither states
            // nor effects.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       applyNavBarInsetToBottomMargin(this.viewBinding.mainContainer, 0)
        observeViewState()
        observeViewEffects()
        setupViews(view)
        // This request is sent while the view is still below STARTED, so both collectors begin
        // only after the event has been sent.
        viewModel.onEvent(AppUsagePickerView.Event.UpdateState)
    }

    companion object {
        private const val LOG_TAG = "AppUsagePicker"
    }
}
