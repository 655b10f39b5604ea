/*
 * Shows the mock trip generation screen by rendering state from MockTripsViewModel and handling
 * one-off effects, either a long toast for errors or navigation to a destination id. onViewCreated
 * starts the state and effect collectors, both scoped to the view lifecycle, and then binds the
 * views to the view model and sets up the toolbar. Each onResume sends UpdateState so the view
 * model can refresh what the screen shows.
 */
package com.melriro.telematics.preferences.mocktrips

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
import com.melriro.telematics.databinding.MockTripsFragmentBinding
import com.melriro.telematics.preferences.mocktrips.MockTripsView.Effect
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MockTripsFragment : Fragment(R.layout.mock_trips_fragment) {
    private val viewModel: MockTripsViewModel by viewModel()
    private val viewBinding: MockTripsFragmentBinding by FragmentBinding(MockTripsFragmentBinding::bind)

    private fun handleEffects(effect: Effect) = when (effect) {
        is Effect.ShowError -> Toast.makeText(
            requireContext().applicationContext,
            effect.text,
            Toast.LENGTH_LONG
        ).show()

        is Effect.NavigateTo -> findNavController().navigate(effect.destinationId)
    }

    private fun handleViewState(state: MockTripsView.State) = viewBinding.bind(state)

    private fun setupToolbar(view: View) {
        // The toolbar gets its title and becomes the support action bar only when the host is an
        // AppCompatActivity; otherwise nothing is set up.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).apply {
                view.findViewById<Toolbar>(R.id.toolbar).apply {
                    title = "Generate mock trips"
                }.also { setSupportActionBar(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a destination reached through NavigateTo.
        viewModel.onEvent(MockTripsView.Event.UpdateState)
    }

    private fun initViews(view: View) {
        viewBinding.init(viewModel)
        setupToolbar(view)
    }

    private fun observeViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again when it returns
            // to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach { handleEffects(it) }
                    .launchIn(this)
            }
        }
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach { handleViewState(it) }
                    .launchIn(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both collectors begin collecting only after the view reaches STARTED, which comes after
        // this method returns.
        observeViewState()
        observeViewEffects()
        initViews(view)
    }
}
