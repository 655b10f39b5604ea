/*
 * Builds a form for inviting a guest driver, made of four text fields, a selectable list of the
 * vehicles the signed-in user owns, and a send button. The button is enabled only while every
 * field validates and at least one vehicle is ticked. Focus listeners and text watchers on each
 * field show or hide inline errors and recompute the button through updateSendButton. Pressing
 * send packs the field texts and the selected vehicle ids into InviteGuestData for the view model.
 * The view model's state flow then drives the progress bar, a generic error line, or a success
 * dialog that returns to the previous screen.
 */
package com.melriro.telematics.profile

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.activation.FormValidator
import com.melriro.telematics.authentication.onboarding.activation.FormValidatorOldNumbersIncluded
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentInviteGuestBinding
import com.melriro.telematics.profile.model.InviteGuestData
import com.melriro.telematics.profile.model.VehicleSelectAdapter
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.AlertDialogHelper
import com.melriro.telematics.view.utilities.ViewUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.gone
import unnamed.fadeTo
import unnamed.hideError
import unnamed.showError
import unnamed.visible

/**
 * The layout is passed to the Fragment constructor, so no onCreateView override is needed to
 * inflate it.
 */
class InviteGuestFragment : Fragment(R.layout.fragment_invite_guest) {

    /**
     * Koin resolves the view model lazily on first access, and the fragment reads the outcome of
     * inviteGuests only through its state flow.
     */
    private val viewModel: InviteGuestViewModel by viewModel()

    private val binding: FragmentInviteGuestBinding by FragmentBinding(
        FragmentInviteGuestBinding::bind,
    )

    /**
     * One validator serves both the inline error checks and updateSendButton, so the error
     * messages and the button agree on what counts as valid.
     */
    private val formValidator: FormValidator = FormValidatorOldNumbersIncluded()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the form clear of the navigation bar by adjusting the root view's bottom margin.
        applyNavBarInsetToBottomMargin(binding.rootView, 8)

        val activity = activity
        // The toolbar becomes the action bar only when the host is an AppCompatActivity; with any
        // other host, this code sets no title.
        if (activity is AppCompatActivity) {
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = getString(R.string.invite_guest_driver)
            activity.setSupportActionBar(toolbar)
        }

        observeState()
        setupForm()
    }

    private fun observeState() {
        // The flow is collected in the view lifecycle scope, so collection is cancelled when the
        // view is destroyed and starts again with the next onViewCreated. The when has a branch
        // for each State case and no else.
        viewModel.state.onEach {
            when (it) {
                InviteGuestViewModel.State.HideLoading -> binding.progressBar.gone()
                InviteGuestViewModel.State.Loading -> binding.progressBar.visible()
                // Both failure states reuse the same genericError line and differ only in the
                // message resource.
                InviteGuestViewModel.State.OnInviteError -> showGenericError(getString(R.string.generic_error))
                InviteGuestViewModel.State.OnInviteNetworkError -> showGenericError(getString(R.string.error_network))
                InviteGuestViewModel.State.OnInviteSuccessful -> showInviteSuccessDialog()
            }

        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back. The OK button and
     * onCancel both navigate up, so the form is left once the invite has gone through.
     */
    private fun showInviteSuccessDialog() {
        val bundle = bundleOf(
                "message" to getString(R.string.invitation_sent),
                "positive" to getString(R.string.button_OK),
        )

        val dialog = AlertDialogHelper().apply {
            arguments = bundle
            isCancelable = false
        }

        // The dialog is shown on the activity's fragment manager with a null tag, and the listener
        // is attached right after show.
        dialog.show(requireActivity().supportFragmentManager, null)
        dialog.setDialogListener(object : AlertDialogHelper.DialogListener {
            override fun onDialogPositiveClick() {
                findNavController().navigateUp()
            }

            override fun onDialogNegativeClick() {
                /* not used */
            }

            override fun onCancel() {
                findNavController().navigateUp()
            }

        })
    }

    /**
     * The message stays until the next updateSendButton call fades it out at once, so any edit or
     * focus change in the form clears it.
     */
    private fun showGenericError(error: CharSequence) {
        binding.genericError.run {
            setText(error)
            fadeTo(true)
        }
    }

    /**
     * When the session has no user profile, nothing is wired: the fields get no listeners and the
     * send button gets no click handler.
     */
    private fun setupForm() {
        Session.getInstance().getUserProfile(requireContext())?.let { profile ->
            setupVehicleList(profile)
            setupFirstNameField()
            setupLastNameField()
            setupPhoneNumberField()
            setupEmailField()
            // Send starts off until the form is valid, also without a vehicle list to select from.
            updateSendButton()
            // The hard cast to VehicleSelectAdapter relies on updateSendButton enabling the button
            // only when the list has that adapter and at least one selected item.
            binding.sendButton.setOnClickListener {
                ViewUtils.hideSoftKeyboard(activity)
                viewModel.inviteGuests(InviteGuestData(
                        binding.firstNameEt.text.toString(),
                        binding.lastNameEt.text.toString(),
                        binding.phoneNumberEt.text.toString(),
                        binding.emailAddressEt.text.toString(),
                        (binding.vehicleListView.adapter as VehicleSelectAdapter).getListOfSelectedIds()
                ))
            }
        }
    }

    /**
     * Wired the same way as the other three fields: focus changes run the per-field validation,
     * and every text change recomputes the send button.
     */
    private fun setupEmailField() {
        binding.emailAddressEt.setOnFocusChangeListener { view, wasFocused -> view.onInputFocusChanged(wasFocused) }
        binding.emailAddressEt.addTextChangedListener(afterTextChanged = {
            updateSendButton()
        })
    }

    private fun setupPhoneNumberField() {
        binding.phoneNumberEt.setOnFocusChangeListener { view, wasFocused -> view.onInputFocusChanged(wasFocused) }
        binding.phoneNumberEt.addTextChangedListener(afterTextChanged = {
            updateSendButton()
        })
    }

    private fun setupLastNameField() {
        binding.lastNameEt.setOnFocusChangeListener { view, wasFocused -> view.onInputFocusChanged(wasFocused) }
        binding.lastNameEt.addTextChangedListener(afterTextChanged = {
            updateSendButton()
        })
    }

    private fun setupFirstNameField() {
        binding.firstNameEt.setOnFocusChangeListener { view, wasFocused -> view.onInputFocusChanged(wasFocused) }
        binding.firstNameEt.addTextChangedListener(afterTextChanged = {
            updateSendButton()
        })
    }

    /**
     * Only vehicles owned by the profile's userId are listed. If there are none, no adapter is
     * set, so updateSendButton's adapter check fails and send stays disabled whatever the fields
     * hold.
     */
    private fun setupVehicleList(profile: UserProfile) {
        val vehicles = Automobiles.getInstance()?.vehicles?.filter { it.isOwner(profile.userId) }?.toTypedArray()

        if (vehicles?.isNotEmpty() == true) {
            // API 33 and up use the typed getParcelable overload; older releases fall back to the
            // deprecated untyped one with a nullable cast.
            val selectedVehicle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(Automobiles.Vehicle.EXTRA_VEHICLE, Automobiles.Vehicle::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable(Automobiles.Vehicle.EXTRA_VEHICLE) as Automobiles.Vehicle?
            }

            // Preselects the vehicle passed in the arguments, or the only vehicle when there is
            // just one. Example: with three owned vehicles and the second one passed in, only the
            // second is ticked; with one owned vehicle and no argument, that vehicle is still
            // ticked.
            vehicles.forEach { vehicle ->
                vehicle.isSelected = vehicle == selectedVehicle || vehicles.size == 1
            }

            binding.vehicleListView.run {
                layoutManager = LinearLayoutManager(this@InviteGuestFragment.context)
                // Each selection change hides the keyboard and clears focus from the input
                // container. Clearing focus fires the focused field's focus listener with false,
                // and then the button is refreshed.
                adapter = VehicleSelectAdapter(vehicles) {
                    ViewUtils.hideSoftKeyboard(activity)
                    binding.userDataContainer.clearFocus()
                    updateSendButton()
                }
            }

            updateSendButton()
            binding.vehicleListView.requestFocus()
        }
    }

    // Validates the field that lost focus, then refreshes the send button state
    private fun View.onInputFocusChanged(wasFocused: Boolean) {
        // wasFocused carries the listener's hasFocus value: true when this field gains focus,
        // false when it loses it. The view is matched by equality against the four bound fields;
        // any other view only refreshes the button.
        when (this) {
            binding.firstNameEt -> {
                onFirstNameFocusChanged(wasFocused)
            }
            binding.lastNameEt -> {
                onLastNameFocusChanged(wasFocused)
            }
            binding.emailAddressEt -> {
                onEmailFocusChanged(wasFocused)
            }
            binding.phoneNumberEt -> {
                onPhoneNumberFocusChanged(wasFocused)
            }
        }

        updateSendButton()
    }

    /**
     * Gaining focus, or leaving the field empty, can only clear an error and never shows one, so
     * an untouched field is not flagged. Leaving the field with text shows or clears the error,
     * then attaches a watcher that re-checks on every later edit. Each such blur attaches one more
     * watcher, and none are removed.
     */
    private fun View.onFirstNameFocusChanged(wasFocused: Boolean) {
        if (wasFocused || binding.firstNameEt.text.isNullOrEmpty()) {
            if (formValidator.isNameValid(binding.firstNameEt.text.toString())) {
                hideFirstNameError()
            }
        } else {
            if (!formValidator.isNameValid(binding.firstNameEt.text.toString())) {
                showFirstNameError()
            } else {
                hideFirstNameError()
            }
            binding.firstNameEt.addTextChangedListener(
                afterTextChanged = {
                    if (it != null) {
                        if (formValidator.isNameValid(it.toString())) {
                            hideFirstNameError()
                        } else {
                            showFirstNameError()
                        }
                    }
                    updateSendButton()
                }
            )
        }

    }

    /**
     * Follows the same rules as onFirstNameFocusChanged, applied to the last name field and its
     * error views.
     */
    private fun View.onLastNameFocusChanged(wasFocused: Boolean) {
        if (wasFocused || binding.lastNameEt.text.isNullOrEmpty()) {
            if (formValidator.isNameValid(binding.lastNameEt.text.toString())) {
                hideLastNameError()
            }
        } else {
            if (!formValidator.isNameValid(binding.lastNameEt.text.toString())) {
                showLastNameError()
            } else {
                hideLastNameError()
            }
            binding.lastNameEt.addTextChangedListener(
                afterTextChanged = {
                    if (it != null) {
                        if (formValidator.isNameValid(it.toString())) {
                            hideLastNameError()
                        } else {
                            showLastNameError()
                        }
                    }
                    updateSendButton()
                }
            )
        }
    }

    /**
     * Follows the same flow as the name checks, but the added watcher validates the field's
     * current text and does not call updateSendButton itself. The watcher from
     * setupPhoneNumberField does that on each change.
     */
    private fun View.onPhoneNumberFocusChanged(wasFocused: Boolean) {
        if (wasFocused || binding.phoneNumberEt.text.isNullOrEmpty()) {
            if (formValidator.isPhoneNumberValid(binding.phoneNumberEt.text.toString())) {
                hidePhoneNumberError()
            }
        } else {
            if (formValidator.isPhoneNumberValid(binding.phoneNumberEt.text.toString())) {
                hidePhoneNumberError()
            } else {
                showPhoneNumberError()
            }

            binding.phoneNumberEt.addTextChangedListener(
                afterTextChanged = {
                    if (it != null) {
                        if (formValidator.isPhoneNumberValid(binding.phoneNumberEt.text.toString())) {
                            hidePhoneNumberError()
                        } else {
                            showPhoneNumberError()
                        }
                    }
                }
            )
        }
    }

    /**
     * Follows the same flow as the name checks, with isEmailValid as the check.
     */
    private fun View.onEmailFocusChanged(wasFocused: Boolean) {
        if (wasFocused || binding.emailAddressEt.text.isNullOrEmpty()) {
            if (formValidator.isEmailValid(binding.emailAddressEt.text.toString())) {
                hideEmailError()
            }
        } else {
            if (!formValidator.isEmailValid(binding.emailAddressEt.text.toString())) {
                showEmailError()
            } else {
                hideEmailError()
            }

            binding.emailAddressEt.addTextChangedListener(
                afterTextChanged = {
                    if (it != null) {
                        if (formValidator.isEmailValid(it.toString())) {
                            hideEmailError()
                        } else {
                            showEmailError()
                        }
                    }
                    updateSendButton()
                }
            )
        }
    }

    /**
     * Without a vehicle list (the user owns no vehicle) no vehicle is selected. The button is
     * enabled only when all four fields pass and at least one vehicle is selected.
     */
    private fun updateSendButton() {
        val firstName = binding.firstNameEt.text.toString()
        val lastName = binding.lastNameEt.text.toString()
        // The safe cast yields null when no adapter is set, and null == true is false, so a
        // missing list disables the button instead of throwing.
        binding.sendButton.isEnabled = formValidator.isNameValid(firstName)
                && formValidator.isNameValid(lastName)
                && formValidator.isEmailValid(binding.emailAddressEt.text.toString())
                && formValidator.isPhoneNumberValid(binding.phoneNumberEt.text.toString())
                && (binding.vehicleListView.adapter as? VehicleSelectAdapter)?.hasSelectedItems() == true
        // Any pending generic error is hidden at once, with a zero duration.
        binding.genericError.fadeTo(false, 0L)
    }


    /**
     * A null input leaves the current text unchanged. Otherwise the message depends on whether the
     * input is empty, with the field's hint as the format argument. For example, an empty email
     * field gets edit_profile_empty filled with the email container's hint.
     */
    private fun setErrorText(input: String?, parentViewText: String, errorView: InfoView) {
        if (input != null) {
            errorView.setText(
                if (input.isEmpty()) {
                    getString(R.string.edit_profile_empty, parentViewText)
                } else {
                    getString(R.string.edit_profile_not_empty, parentViewText)
                }
            )
        }
    }

    /**
     * Matches setErrorText, except that non-empty input uses the phone-specific
     * edit_phone_not_empty message.
     */
    private fun setPhoneErrorText(input: String?, parentViewText: String, errorView: InfoView) {
        if (input != null) {
            errorView.setText(
                if (input.isEmpty()) {
                    getString(R.string.edit_profile_empty, parentViewText)
                } else {
                    getString(R.string.edit_phone_not_empty, parentViewText)
                }
            )
        }
    }

    /**
     * The text is set before the error view fades in, so the view appears already holding the
     * current message.
     */
    private fun showFirstNameError() {
        setErrorText(
            binding.firstNameEt.text.toString(),
            binding.firstNameContainer.hint.toString(),
            binding.firstNameInvalid
        )
        binding.firstNameInvalid.fadeTo(true)
        binding.firstNameEt.showError()
    }

    private fun showLastNameError() {
        setErrorText(
            binding.lastNameEt.text.toString(),
            binding.lastNameContainer.hint.toString(),
            binding.lastNameInvalid
        )
        binding.lastNameInvalid.fadeTo(true)
        binding.lastNameEt.showError()
    }

    private fun showEmailError() {
        setErrorText(
            binding.emailAddressEt.text.toString(),
            binding.emailAddressContainer.hint.toString(),
            binding.emailInvalid
        )
        binding.emailInvalid.fadeTo(true)
        binding.emailAddressEt.showError()
    }

    private fun showPhoneNumberError() {
        setPhoneErrorText(
            binding.phoneNumberEt.text.toString(),
            binding.phoneNumberContainer.hint.toString(),
            binding.phoneNumberInvalid
        )
        // Unlike the other fields, the phone error view switches instantly with visible and gone
        // instead of fading.
        binding.phoneNumberInvalid.visible()
        binding.phoneNumberEt.showError()
    }


    /**
     * The zero duration hides the message immediately, so a corrected field drops its error on the
     * same keystroke.
     */
    private fun hideFirstNameError() {
        binding.firstNameInvalid.fadeTo(false, 0L)
        binding.firstNameEt.hideError()
    }

    private fun hideLastNameError() {
        binding.lastNameInvalid.fadeTo(false, 0L)
        binding.lastNameEt.hideError()
    }

    private fun hideEmailError() {
        binding.emailInvalid.fadeTo(false, 0L)
        binding.emailAddressEt.hideError()
    }

    private fun hidePhoneNumberError() {
        binding.phoneNumberInvalid.gone()
        binding.phoneNumberEt.hideError()
    }

    /**
     * The page is tracked in onCreate, so it is reported once per fragment creation rather than on
     * each recreation of the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPage(getString(R.string.invite_guest_page_id))
    }
}
