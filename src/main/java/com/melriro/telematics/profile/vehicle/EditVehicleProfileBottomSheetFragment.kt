/*
 * Presents a full-height bottom sheet for editing one field of a vehicle, either its nickname or
 * its license plate, as chosen by the type given at construction. onCreate copies the vehicle into
 * currentVehicle, and view setup shows only the widgets for that field and ties the save button's
 * enabled state to the user's edits. Saving hands the changed vehicle, or the edited plate, to the
 * view model. The view model's state flow then drives the progress bar and the error text, and a
 * VehicleUpdated state runs the caller's callback and closes the sheet. showEditDialog builds a
 * new sheet and shows it.
 */
package com.melriro.telematics.profile.vehicle

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.authentication.onboarding.activation.FormValidator
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.EditVehicleBottomFragmentBinding
import com.melriro.telematics.R
import com.melriro.telematics.profile.vehicle.EditVehicleBottomViewModel.State
import com.melriro.telematics.profile.vehicle.EditVehicleType.LICENSE_PLATE
import com.melriro.telematics.profile.vehicle.EditVehicleType.NICKNAME
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.fadeTo
import unnamed.gone
import unnamed.visible

/**
 * Every parameter has a default, so a no-argument constructor exists for the system to re-create
 * the fragment with.
 */
class EditVehicleProfileBottomSheetFragment(
    private val vehicle: Automobiles.Vehicle = Automobiles.Vehicle(),
    private val type: EditVehicleType = NICKNAME,
    private val dismissListener: (Automobiles.Vehicle) -> Unit = {}
) : BottomSheetDialogFragment() {

    private val binding by FragmentBinding(EditVehicleBottomFragmentBinding::bind)
    private val viewModel: EditVehicleBottomViewModel by viewModel()
    private val formValidator = FormValidator()

    // Stays null on a re-created instance because onCreate returns before setting it, and both
    // save paths return early on null.
    private var currentVehicle: Automobiles.Vehicle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system re-created has lost the vehicle, the field and the caller's listener,
        // so it closes before its page is tracked.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        currentVehicle = vehicle
        trackCurrentPage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated binding is dropped here, and only its root is returned; the binding
        // property binds to that root later.
        return EditVehicleBottomFragmentBinding.inflate(inflater, container, false).root
    }

    override fun onStart() {
        super.onStart()

        // The material dialog's sheet container is stretched to the full height and expanded so it
        // does not open at peek height; this runs in onStart because the dialog exists by then.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collected while the view is started, so a result that arrives in the background is
        // applied (and the sheet dismissed) once it is back.
        observeState()

        when (type) {
            NICKNAME -> binding.apply {
                vehiclePlate.gone()
                vehicleNickNameContainer.visible()
                vehicleNickNameContainer.hint = getString(R.string.nickname)
                // The text is set before the watcher is attached further down, so this prefill
                // does not run onNicknameChanged.
                vehicleNickNameEt.setText(vehicle.nickName)
            }
            LICENSE_PLATE -> binding.apply {
                // Save starts disabled for plates; the drawSection callback then leaves it off for
                // an invalid plate and shows dataInvalid, and for a valid plate uses the isEnabled
                // it reports.
                saveButton.isEnabled = false
                vehicleNickNameContainer.gone()
                vehiclePlate.visible()
                info.gone()
                vehiclePlate.drawSection(currentVehicle?.licensePlate) { isValid, isEnabled ->
                    if (isValid) {
                        dataInvalid.gone()
                        saveButton.isEnabled = isEnabled
                    } else {
                        saveButton.isEnabled = false
                        dataInvalid.visible()
                    }
                }
            }
        }

        // Attached in both modes, although the nickname field is hidden when editing a plate.
        binding.vehicleNickNameEt.addNicknameWatcher()
        binding.saveButton.setOnClickListener { onSaveClicked(it) }
    }

    private fun onSaveClicked(view: View) {
        when (type) {
            NICKNAME -> updateNickname()
            LICENSE_PLATE -> updatePlate()
        }
    }

    private fun updateNickname() {
        val vehicle = currentVehicle ?: return
        // Writes the trimmed text into the same object the caller passed in, so "  Red car "
        // becomes "Red car" on the caller's instance before any reply arrives.
        vehicle.apply { nickName = binding.vehicleNickNameEt.text.toString().trim() }
        viewModel.updateVehicleNickName(vehicle)
    }

    private fun updatePlate() {
        val vehicle = currentVehicle ?: return
        val editedPlate = binding.vehiclePlate.editedLicensePlate

        // An unchanged plate closes the sheet without a request and without calling
        // dismissListener.
        if (vehicle.licensePlate == editedPlate) {
            dismiss()
        } else {
            viewModel.updateVehicleLicensePlate(editedPlate, vehicle)
        }
    }


    private fun observeState() {
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                when (it) {
                    State.Loading -> binding.progressBar.visible()
                    State.HideLoading -> binding.progressBar.gone()
                    State.NetworkError -> {
                        binding.progressBar.gone()
                        // Both error states reuse the dataInvalid view, replacing any plate
                        // validation message shown there.
                        binding.dataInvalid.setText(getString(R.string.internet_connection_screen_message))
                        binding.dataInvalid.fadeTo(true)
                    }
                    is State.VehicleUpdated -> {
                        // The listener gets the vehicle carried by the state and runs before the
                        // sheet closes.
                        dismissListener.invoke(it.vehicle)
                        dismiss()
                    }
                    State.VehicleSaveError -> {
                        binding.progressBar.gone()
                        binding.dataInvalid.setText(getString(R.string.connect_to_internet))
                        binding.dataInvalid.fadeTo(true)
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun EditText.addNicknameWatcher() = addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            onNicknameChanged(s.toString(), this@addNicknameWatcher)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })

    private fun onNicknameChanged(name: String, editText: EditText) {
        // With a stored nickname "Red", typing "Red " trims to "Red" and disables save, while
        // "Blue" enables it; with a null currentVehicle the comparison is always true, but save
        // then returns early.
        binding.saveButton.isEnabled = name.trim() != currentVehicle?.nickName
    }

    /**
     * Called from onCreate, so the page is tracked once per sheet shown.
     */
    private fun trackCurrentPage() =
        when (type) {
            NICKNAME -> trackPage(getString(R.string.edit_vehicle_nickname_page_id))
            LICENSE_PLATE -> trackPage(getString(R.string.edit_vehicle_plate_page_id))
        }

    companion object {

        /**
         * Each call creates a new sheet and shows it under a fixed tag.
         */
        fun showEditDialog(
            type: EditVehicleType,
            fragmentManager: FragmentManager,
            vehicle: Automobiles.Vehicle,
            dismissListener: ((Automobiles.Vehicle) -> Unit),
        ) = EditVehicleProfileBottomSheetFragment(vehicle, type, dismissListener).show(
            fragmentManager,
            "EditVehicleBottomSheetFragment",
        )
    }
}
