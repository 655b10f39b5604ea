/*
 * Renders the distracted-driving settings screen and passes user input to DdrSettingsViewModel.
 * Two coroutines collect the view model's state and effect flows while the view is at least
 * STARTED. Each state rebinds the layout and resyncs the switch. Each effect opens a dialog,
 * bottom sheet, toast or maintenance screen, or toggles trip-detection features. Switch taps,
 * dialog buttons and the example link reach the view model only as events, so the view model
 * decides every outcome.
 */
package com.melriro.telematics.ddr.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melriro.telematics.R
import com.melriro.telematics.UnderMaintenanceActivity
import com.melriro.telematics.base.provider.ErrorResult
import com.melriro.telematics.databinding.FragmentDistractedDrivingSettingsBinding
import com.melriro.telematics.ddr.example.DdrExampleFragment
import com.melriro.telematics.network.api.ddr.DdrConsentRepositoryError
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.tripdetection.TripManager
import com.melriro.utility.log.Log
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.viewModel

class DdrSettingsFragment : Fragment(R.layout.fragment_distracted_driving_settings){

    private val vb: FragmentDistractedDrivingSettingsBinding by FragmentBinding(FragmentDistractedDrivingSettingsBinding::bind)
    private val viewModel: DdrSettingsViewModel by viewModel()
    @OptIn(KoinInternalApi::class)
    private val fireStoreProvider: FireStoreProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the scroll container's bottom margin to the navigation-bar inset so the last
        // content isn't drawn under it; the insets are returned unconsumed so other views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(vb.scrollContainer) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomInset
            v.layoutParams = params
            insets
        }

        observeViewState()
        observeViewEffects()
        setupExampleLink()
        setupToolbar(view)
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // restarts it on return; launchIn(this) ties the collector to that block's scope.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach {
                        handleViewState(it)
                    }
                    .launchIn(this)
            }
        }
    }

    private fun observeViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach {
                        handleEffects(it)
                    }
                    .launchIn(this)
            }
        }
    }

    private fun handleViewState(state: DdrSettingsView.State) {
        vb.bind(state, fireStoreProvider)

        // Update switch state WITHOUT triggering listener
        updateSwitchState()
    }

    private fun handleEffects(effect: DdrSettingsView.Effect) {
        when (effect) {

            is DdrSettingsView.Effect.ShowError -> {
                showError(effect.error)
            }

            DdrSettingsView.Effect.ShowExampleBottomSheet -> {
                DdrExampleFragment.show(parentFragmentManager)
            }

            DdrSettingsView.Effect.ShowConfirmTurnOff -> {
                showTurnOffConfirmDialog()
            }

            // The user declined the turn-off dialog, so the switch is reset to the view model's
            // ddrEnabled value, undoing the position left by the tap.
            DdrSettingsView.Effect.CancelTurnOff -> {
                updateSwitchState()
            }
            is DdrSettingsView.Effect.ToggleDdrFeature -> {
                toggleDdrFeatures(effect.enable)
            }
            DdrSettingsView.Effect.UnderMaintenanceError ->{
                UnderMaintenanceActivity.showScreen(requireContext())
            }
        }
    }

    /**
     * The dialog can't be dismissed by back or an outside touch, so it closes only through its two
     * buttons and the view model always receives either ConfirmDdrTurnOff or CancelDdrTurnOff.
     */
    private fun showTurnOffConfirmDialog() {
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.contact_customer_service_are_you_sure)
            .setMessage(R.string.ddr_disable_dialog)
            .setPositiveButton(R.string.permissions_button_ok) { _, _ ->
                viewModel.onEvent(DdrSettingsView.Event.ConfirmDdrTurnOff)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                viewModel.onEvent(DdrSettingsView.Event.CancelDdrTurnOff)
            }
            .setCancelable(false)
            .create()
        // The colour is set in the show listener because AlertDialog only returns its buttons once
        // the dialog has been shown.
        alertDialog.setOnShowListener {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(alertDialog.context, R.color.dd_settings_dialog_continue_button))
        }

        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * The listener is removed first because setting isChecked fires it, which would send a
     * ToggleChanged event back to the view model for a change it made itself. The listener is
     * reattached only in the Loaded screen state, so taps in other states send no event.
     */
    private fun updateSwitchState() {
        vb.ddrSettingsSwitchCardLayout.optionSwitch
            .setOnCheckedChangeListener(null)

        vb.ddrSettingsSwitchCardLayout.optionSwitch.isChecked =
            viewModel.currentState.ddrEnabled

        if (viewModel.currentState.screenState == DdrSettingsView.ScreenState.Loaded) {
            vb.ddrSettingsSwitchCardLayout.optionSwitch
                .setOnCheckedChangeListener { _, isChecked ->
                    viewModel.onEvent(
                        DdrSettingsView.Event.ToggleChanged(isChecked)
                    )
                }
        }
    }

    private fun setupToolbar(view: View) {
        // The !! throws if the inflated layout has no toolbar; if the host isn't an
        // AppCompatActivity, the toolbar still gets its title but isn't installed as the action
        // bar.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setTitle(R.string.ddr_settings_title)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    private fun setupExampleLink() {
        vb.init(fireStoreProvider) {
            viewModel.onEvent(DdrSettingsView.Event.ShowExampleClicked)
        }
    }

    private fun showError(error: Throwable) {
        // NetworkError and ErrorResult both map to the network message; any other Throwable gets
        // the generic one.
        val message = when (error) {
            is DdrConsentRepositoryError.NetworkError,
            is ErrorResult -> getText(R.string.error_network)

            else -> getText(R.string.generic_error)
        }

        // The application context lets the toast outlive the fragment's activity.
        Toast.makeText(requireContext().applicationContext, message, Toast.LENGTH_LONG)
            .show()
    }
    private fun toggleDdrFeatures(enable: Boolean){
        Log.d("DdrSettingFragment", "toggleDdrFeatures: $enable")
        // The same fixed list of three feature IDs is passed for both enabling and disabling, with
        // only the flag differing.
        TripManager.getInstance(requireContext()).tripDetectionManager.toggleFeatures(requireContext(), listOf(
            1, 32, 2), enable)
    }

    companion object
}
