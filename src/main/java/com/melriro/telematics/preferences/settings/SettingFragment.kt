package com.melriro.telematics.preferences.settings

import android.content.Intent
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
import com.melriro.telematics.UnderMaintenanceActivity
import com.melriro.telematics.databinding.SettingsFragmentBinding
import com.melriro.telematics.debug.PersistentAdministrationNotification
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.setup.bluetooth.DeviceAssociationActivity
import com.melriro.telematics.uploadservice.UploaderManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingFragment : Fragment(R.layout.settings_fragment) {
    private val viewModel: SettingsViewModel by viewModel()
    private val fireStoreProvider: FireStoreProvider by inject()
    private val viewBinding: SettingsFragmentBinding by FragmentBinding(SettingsFragmentBinding::bind)

    private fun handleEffects(effect: SettingsView.Effect) = when (effect) {
        is SettingsView.Effect.NavigateTo -> findNavController().navigate(effect.destinationId)
        is SettingsView.Effect.ShowError -> Toast.makeText(
            requireContext().applicationContext,
            getText(R.string.generic_error),
            Toast.LENGTH_LONG
        ).show()

        SettingsView.Effect.OpenBtSetupActivity ->
            startActivity(Intent(requireContext(), DeviceAssociationActivity::class.java))

        // The ongoing notification carries the start, end and wake-up actions of the trip.
        SettingsView.Effect.ManualTripStart ->
            PersistentAdministrationNotification.showPersistentAdministrationNotification(requireContext())

        SettingsView.Effect.RestartUpload -> UploaderManager(requireContext(), null).restartUploading()
        SettingsView.Effect.UnderMaintenanceError -> UnderMaintenanceActivity.showScreen(requireContext())
    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.settings)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(SettingsView.Event.UpdateState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach { viewBinding.bind(it, fireStoreProvider, viewModel) }
                    .launchIn(this)
                viewModel.viewEffect
                    .onEach { handleEffects(it) }
                    .launchIn(this)
            }
        }
        viewBinding.init(viewModel, fireStoreProvider)
        setupToolbar(view)
    }
}
