/*
 * Shows a bottom sheet for editing one profile field, chosen by `type`: first name, last name or
 * display name. `onCreate` tracks a page for that field. `onViewCreated` starts observing the view
 * model, fills the single text field from the session profile and wires a text watcher and the
 * save button. Every edit is validated through the view model. Saving copies the text into the
 * profile and passes it to the view model, whose states drive the progress bar, the error text and
 * the dismissal that finally runs the caller's listener.
 */
package com.melriro.telematics.profile

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.EditBottomFragmentBinding
import com.melriro.telematics.profile.model.EditProfileType
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.fadeTo
import unnamed.gone
import unnamed.hideError
import unnamed.showError
import unnamed.visible

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which lets the system re-create the fragment.
 */
class EditProfileBottomSheetFragment(
    private val type: EditProfileType = EditProfileType.FIRST_NAME,
    private val dismissListener: () -> Unit = {}
) : BottomSheetDialogFragment() {

    private val binding by FragmentBinding(EditBottomFragmentBinding::bind)
    private val viewModel by viewModel<EditBottomViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system re-created has lost the field and the caller's listener, so it closes
        // before its page is tracked.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        trackScreen()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the root view is returned. The `binding` property is obtained separately through
        // the delegate, which is given this layout's `bind` function.
        return EditBottomFragmentBinding.inflate(inflater, container, false).root
    }

    // Every dismissal runs the listener, including a sheet closed by `ProfileUpdated` or by the
    // user. On a re-created sheet the listener is the default no-op.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener()
    }

    // This runs on every start, so a sheet that comes back to the foreground is forced to full
    // height and expanded again.
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Show the sheet at full height, already expanded
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        bottomSheet?.let {
            it.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(it)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeState()
        // With no profile in the session, the field stays empty and the save button gets no click
        // listener.
        Session.getInstance().getUserProfile(context)?.let { userProfile ->
            when (type) {
                EditProfileType.FIRST_NAME -> {
                    binding.firstNameContainer.hint = getString(R.string.first_name)
                    binding.firstNameEt.setText(userProfile.getValueFor())
                }
                EditProfileType.LAST_NAME -> {
                    binding.firstNameContainer.hint = getString(R.string.last_name)
                    binding.firstNameEt.setText(userProfile.getValueFor())
                }
                EditProfileType.DISPLAY_NAME -> {
                    binding.firstNameContainer.hint = getString(R.string.edit_profile_display_name)
                    binding.firstNameEt.setText(userProfile.getValueFor())
                    binding.info.visible()
                }
            }
            // The watcher is attached after `setText`, so filling the field does not run
            // validation. The button keeps its layout state until the first edit.
            binding.firstNameEt.bindNameWatcher()
            binding.saveButton.setOnClickListener { onSaveClicked(userProfile) }
        }
    }

    // The raw field text, untrimmed, is written into the one property matching `type` before the
    // whole profile is sent to the view model.
    private fun onSaveClicked(userProfile: UserProfile) {
        when (type) {
            EditProfileType.FIRST_NAME ->
                userProfile.firstName = binding.firstNameEt.text.toString()
            EditProfileType.LAST_NAME ->
                userProfile.lastName = binding.firstNameEt.text.toString()
            EditProfileType.DISPLAY_NAME ->
                userProfile.publicDisplayName = binding.firstNameEt.text.toString()
        }
        viewModel.updateProfile(userProfile, requireContext())
    }

    private fun observeState() {
        // Collected while the view is started, so a result that arrives in the background is
        // applied (and the sheet dismissed) once it is back. It starts before the fields are
        // filled.
        viewModel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { state ->
            when (state) {
                EditBottomViewModel.State.Loading -> {
                    binding.progressBar.visible()
                }
                EditBottomViewModel.State.HideLoading -> {
                    binding.progressBar.gone()
                }
                // Both error states reuse the `dataInvalid` view that validation also writes to,
                // so the next keystroke's validation can replace or fade out this message.
                EditBottomViewModel.State.ProfileSaveError -> {
                    binding.progressBar.gone()
                    binding.dataInvalid.setText(getString(R.string.connect_to_internet))
                    binding.dataInvalid.fadeTo(true)
                }
                EditBottomViewModel.State.NetworkError -> {
                    binding.progressBar.gone()
                    binding.dataInvalid.setText(
                        getString(R.string.internet_connection_screen_message))
                    binding.dataInvalid.fadeTo(true)
                }
                is EditBottomViewModel.State.ProfileUpdated -> {
                    // Dismissing here also triggers `onDismiss`, so the caller's listener learns
                    // the update finished.
                    dismiss()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    // Each text change launches its own coroutine on the fragment's `lifecycleScope` to run the
    // suspend validation. It then sets the button, the field error and the message from the
    // result.
    private fun EditText.bindNameWatcher() {
        this.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                s.toString().let {
                    lifecycleScope.launch {
                        if (!viewModel.validateName(it)) {
                            binding.saveButton.isEnabled = false
                            binding.firstNameEt.showError()
                            // The hint is passed as the format argument. For example, clearing a
                            // first-name field gives the empty-field message built with the
                            // first-name hint text.
                            binding.dataInvalid.setText(
                                if (it.isEmpty()) getString(
                                    R.string.edit_profile_empty,
                                    binding.firstNameContainer.hint?.toString()
                                ) else getString(
                                    R.string.edit_profile_not_empty,
                                    binding.firstNameContainer.hint?.toString()
                                ))
                            binding.dataInvalid.fadeTo(true)
                        } else {
                            binding.firstNameEt.hideError()
                            binding.dataInvalid.fadeTo(false, 0L)

                            // The current text is compared with a fresh read of the session
                            // profile, not the object captured in `onViewCreated`. If the stored
                            // value is "Ann", typing "Ann" leaves save disabled, and "Anna"
                            // enables it.
                            binding.saveButton.isEnabled = binding.firstNameEt.text.toString() !=
                                    Session.getInstance().getUserProfile(context).getValueFor()
                        }
                    }
                }
            }
        })
    }

    // A null profile gives an empty string. Otherwise the property picked by `type` is returned.
    private fun UserProfile?.getValueFor(): String {
        if (this == null) {
            return ""
        }
        return when (type) {
            EditProfileType.FIRST_NAME -> firstName!!
            EditProfileType.LAST_NAME -> lastName!!
            EditProfileType.DISPLAY_NAME -> displayName!!
        }
    }

    // Each field type reports its own page id string.
    private fun trackScreen() {
        when (type) {
            EditProfileType.FIRST_NAME -> trackPage(
                getString(R.string.edit_first_name_page_id)
            )
            EditProfileType.LAST_NAME -> trackPage(
                getString(R.string.edit_second_name_page_id)
            )
            EditProfileType.DISPLAY_NAME -> trackPage(
                getString(R.string.edit_display_name_page_id)
            )
        }
    }

    companion object {
        /**
         * The fixed tag is the fragment's name in the manager. Each call builds a new instance
         * that carries the field type and listener.
         */
        fun showEditDialog(
            type: EditProfileType,
            fragmentManager: FragmentManager,
            dismissListener: () -> Unit
        ) {
            val dialog = EditProfileBottomSheetFragment(type, dismissListener)
            dialog.show(fragmentManager, "EditProfileBottomSheetFragment")
        }
    }
}
