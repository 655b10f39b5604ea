/*
 * Collects a new account's first and last name plus an optional avatar photo, then saves them
 * through NewAccountEditProfileViewModel. Setup on view creation wires the toolbar, photo tap,
 * complete button, prefilled names and name validation, then starts observing the view model's
 * state. Every name edit recomputes whether the complete button is enabled. A photo goes from the
 * system picker to the editor, and its cropped result is held in photoFile until it is saved or
 * removed. A ProfileSaved state stores the profile in the Session, deletes the local photo and
 * starts TelematicsActivity on a cleared task, while a re-authentication state retries the save.
 */
package com.melriro.telematics.profile.activation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.activation.FormValidator
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentNewAccountDataBinding
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.network.reauth.reAuthenticateUserWithTask
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.EditPhotoActivity
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.profile.ViewImageActivity
import com.melriro.telematics.profile.activation.NewAccountEditProfileViewModel.State
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.AvatarVersion
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.utils.SystemImagePicker

import java.io.File

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.fadeTo
import unnamed.gone
import unnamed.hideError
import unnamed.showError
import unnamed.visible

class NewAccountEditProfileFragment : Fragment(R.layout.fragment_new_account_data) {

    companion object {
        const val SCREEN_NAME = "NewAccountEditProfileFragment"
        /**
         * Argument key that prefillFields reads as a Serializable UserProfile to fill both name
         * fields.
         */
        const val EXTRA_USER_PROFILE = "USER_PROFILE"
        private const val TAG = SCREEN_NAME
    }

    private val binding by FragmentBinding(FragmentNewAccountDataBinding::bind)
    private val viewModel by viewModel<NewAccountEditProfileViewModel>()
    private val fireStoreProvider by inject<FireStoreProvider>()
    /**
     * isNameValid decides both which error message is shown and whether the complete button is
     * enabled.
     */
    private val formValidator = FormValidator()

    /**
     * Local file of the cropped avatar, set only in onCropResult. Null means no new photo has been
     * chosen. It is sent with updateProfile and deleted after a save, a re-pick or a removal.
     */
    private var photoFile: File? = null

    /**
     * Wraps whatever Intent comes back and forwards it to EditPhotoActivity through
     * editPhotoLauncher.
     */
    private val captureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCaptureResult(result) }
    /**
     * Launched both from onCaptureResult and from SystemImagePicker.editPhotoByUri; every editor
     * result ends up in onCropResult.
     */
    private val editPhotoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCropResult(result) }
    /**
     * Opens the viewer for an existing photo; the change and delete result codes are handled in
     * onEditPhotoResult.
     */
    private val viewImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onEditPhotoResult(result) }

    /**
     * The launchers are property initializers so they are registered before the fragment starts,
     * as the Activity Result API requires. A null uri means the picker was dismissed, and only a
     * log line follows.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let {
            Log.d(TAG, "Selected URI: $it")
            SystemImagePicker.editPhotoByUri(
                requireContext(),
                it,
                R.string.edit_profile_image_store_action_page_id,
                editPhotoLauncher,
            )
        } ?: Log.d(TAG, "No media selected")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // prefillFields runs before the name listeners are attached, so its setText calls trigger
        // none of them. The initial checks in the setup methods then see the prefilled text.
        updateToolbar()
        setupPhotoClick()
        setupCompleteButton()
        prefillFields()
        setupFirstNameListeners()
        setupSecondNameListeners()
        observeState()
    }

    /**
     * Collection is bound to the view lifecycle, so binding is touched only while the view exists.
     */
    private fun observeState() = viewModel.state.onEach {
        when (it) {
            State.Loading -> binding.progressBar.visible()
            State.HideLoading -> binding.progressBar.gone()
            // The view model asks for a fresh login; reAuthenticateAndUpdate resubmits the same
            // profile once that succeeds.
            State.CallWithReAuthentication -> reAuthenticateAndUpdate()
            is State.ProfileSaved -> {
                binding.progressBar.gone()
                Session.getInstance().setUserProfile(context, it.data)
                // With a saved avatar path, the avatar version kept through AppConfig is
                // incremented before the photo view is redrawn. Without one, the add-photo
                // placeholder is restored first.
                if (it.data.avatarUrlPath != null) {
                    val appConfig: AppConfig = AppConfig.getInstance(context)
                    AvatarVersion.increaseVersion(appConfig)
                    binding.profilePhoto.setAvatarInformation(context, it.data)
                } else {
                    showAddPhotoPlaceholder()
                    binding.profilePhoto.setAvatarInformation(context, it.data)
                }
                // The temporary crop file is deleted only after the profile has been stored in the
                // Session.
                deletePhotoFile()
                navigateToTelematics()
            }

            State.ProfileSaveError -> showGenericError()
            State.NetworkError -> showNetworkError()
        }
    }.launchIn(viewLifecycleOwner.lifecycleScope)

    private fun setupFirstNameListeners() {
        // Prefilled text that is non-blank but invalid shows the not-empty message immediately. A
        // blank field shows no error until the user interacts with it.
        if (binding.firstNameEt.text.toString().isNotBlank() &&
            !formValidator.isNameValid(binding.firstNameEt.text.toString())
        ) {
            showFirstNameError(false)
        }

        binding.firstNameEt.setOnFocusChangeListener { v, hasFocus ->
            onFirstNameFocusChanged(v, hasFocus)
        }

        // This watcher only refreshes the button. Live error messages come from the watcher that
        // addFirstNameWatcher registers after a focus change.
        binding.firstNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateCompleteButtonState()
            }
        })
    }

    private fun onFirstNameFocusChanged(v: View, hasFocus: Boolean) {
        // Leaving a field that has text validates it once and then starts live validation. Leaving
        // an empty field does nothing, so an untouched empty field never shows an error. Focusing
        // a field that already holds non-blank text also starts live validation.
        if (!hasFocus && !binding.firstNameEt.text.isNullOrEmpty()) {
            if ((formValidator.isNameValid(binding.firstNameEt.text.toString()))) {
                clearFirstNameError()
            } else {
                binding.firstNameEt.text.also {
                    // isNullOrBlank picks the message. If the validator rejects "   ", the user
                    // sees the empty-field text, while a rejected non-blank value such as "A1"
                    // gets the not-empty text.
                    showFirstNameError(it.isNullOrBlank())
                }
            }

            addFirstNameWatcher()
        } else if (hasFocus && binding.firstNameEt.text.toString().isNotBlank()) {
            addFirstNameWatcher()
        }
    }

    /**
     * Registers a watcher that revalidates the first name on every edit and refreshes the button
     * state.
     */
    private fun addFirstNameWatcher() {
        binding.firstNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable skips validation, but the button state is still recomputed.
                s?.let {
                    if (formValidator.isNameValid(it.toString())) {
                        clearFirstNameError()
                    } else {
                        binding.firstNameEt.text.also {
                            showFirstNameError(it.isNullOrBlank())
                        }
                    }
                }
                updateCompleteButtonState()
            }
        })
    }

    /**
     * Applies the first-name rules to the last-name field and its secondNameInvalid message.
     */
    private fun setupSecondNameListeners() {
        if (binding.secondNameEt.text.toString().isNotBlank() &&
            !formValidator.isNameValid(binding.secondNameEt.text.toString())
        ) {
            showSecondNameError(false)
        }

        binding.secondNameEt.setOnFocusChangeListener { v, hasFocus ->
            onSecondNameFocusChanged(v, hasFocus)
        }

        binding.secondNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateCompleteButtonState()
            }
        })
    }

    /**
     * Follows the same focus rules as onFirstNameFocusChanged, applied to secondNameEt.
     */
    private fun onSecondNameFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus && !binding.secondNameEt.text.isNullOrEmpty()) {
            if ((formValidator.isNameValid(binding.secondNameEt.text.toString()))) {
                clearSecondNameError()
            } else {
                binding.secondNameEt.text.also {
                    showSecondNameError(it.isNullOrBlank())
                }
            }

            addSecondNameWatcher()
        } else if (hasFocus && binding.secondNameEt.text.toString().isNotBlank()) {
            addSecondNameWatcher()
        }
    }

    private fun addSecondNameWatcher() {
        binding.secondNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (formValidator.isNameValid(it.toString())) {
                        clearSecondNameError()
                    } else {
                        binding.secondNameEt.text.also {
                            showSecondNameError(it.isNullOrBlank())
                        }
                    }
                }
                updateCompleteButtonState()
            }
        })
    }

    /**
     * The button is enabled only when both names pass the validator; if either fails, it is
     * disabled.
     */
    private fun updateCompleteButtonState() {
        binding.completeCustomerData.isEnabled =
            formValidator.isNameValid(binding.firstNameEt.text.toString()) &&
            formValidator.isNameValid(binding.secondNameEt.text.toString())
    }

    /**
     * API 33 and later use the typed getSerializable. Older versions use a safe cast, so a missing
     * key or a wrong type yields null and the fields stay empty. The button state is computed here
     * because no watcher is attached yet.
     */
    private fun prefillFields() {
        arguments?.let { args ->
            val userProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(EXTRA_USER_PROFILE, UserProfile::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable(EXTRA_USER_PROFILE) as? UserProfile
            }

            userProfile?.let {
                binding.firstNameEt.setText(it.firstName)
                binding.secondNameEt.setText(it.lastName)
                updateCompleteButtonState()
            }
        }
    }

    /**
     * The profile sent is the one held by the Session, with the field text written into it in
     * place. Without a session profile the click does nothing. A null photoFile means no new photo
     * is uploaded.
     */
    private fun setupCompleteButton() = binding.completeCustomerData.setOnClickListener {
        val userProfile = Session.getInstance().getUserProfile(requireContext())
        userProfile?.let {
            userProfile.apply {
                firstName = binding.firstNameEt.text.toString()
                lastName = binding.secondNameEt.text.toString()
            }
            viewModel.updateProfile(userProfile, photoFile)
        }
    }

    private fun setupPhotoClick() {
        binding.profilePhoto.setOnClickListener {
            // Hides any earlier save error at once, with zero duration, before the photo flow
            // starts.
            binding.genericError.fadeTo(false, 0L)
            val userProfile = Session.getInstance().getUserProfile(requireContext())
            // With no stored avatar URL and no cropped file, a tap opens the picker directly.
            // Otherwise the viewer opens, and the local crop path is preferred over the stored
            // URL, so an unsaved photo is what gets shown.
            if (userProfile?.avatarUrlPath.isNullOrEmpty()) {
                if (photoFile == null) {
                    SystemImagePicker.startEditPhotoActivity(imagePickerLauncher)
                    return@setOnClickListener
                }
            }

            val intent = Intent(activity, ViewImageActivity::class.java)
            photoFile?.let {
                intent.putExtra("IMAGE_URL", it.path)
            } ?: run {
                intent.putExtra("IMAGE_URL", userProfile?.avatarUrlPath)
            }
            viewImageLauncher.launch(intent)
        }
    }

    private fun updateToolbar() {
        if (activity is OnBoardingInterface) {
            (activity as OnBoardingInterface).onSetToolbar(
                getString(R.string.edit_new_account_page),
                false,
            )
        }
    }

    /**
     * Any result other than RESULT_OK is ignored.
     */
    private fun onCaptureResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val intent = Intent(activity, EditPhotoActivity::class.java)
            intent.putExtra("BITMAP_INTENT", data)
            editPhotoLauncher.launch(intent)
        }
    }

    private fun onCropResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // The photo is accepted only when "CROPPED_URI" is present and a session profile
                // exists; otherwise photoFile keeps its previous value. The URI's path component
                // becomes the file path.
                val fileUri = result.data?.getParcelableExtra<Uri>("CROPPED_URI")
                if (fileUri != null && Session.getInstance()
                        .getUserProfile(context) != null
                ) {
                    photoFile = File(fileUri.path.toString())
                    showEditPhotoIcon()
                    binding.profilePhoto.setAvatarFromFile(photoFile?.path)
                }
            }

            // the editor asks to pick the photo again
            1 -> {
                // The earlier crop file is discarded before the picker reopens, so only one local
                // photo exists at a time.
                deletePhotoFile()
                SystemImagePicker.startEditPhotoActivity(imagePickerLauncher)
            }
        }
    }

    /**
     * Result codes other than these two, such as a cancel, leave the photo state unchanged.
     */
    private fun onEditPhotoResult(result: ActivityResult) {
        when (result.resultCode) {
            // pick another photo
            ViewImageActivity.CHANGE_RESULT_CODE -> {
                SystemImagePicker.startEditPhotoActivity(imagePickerLauncher)
            }

            // photo removed
            ViewImageActivity.DELETE_RESULT_CODE -> {
                // Only the local photo is dropped here. A stored avatar URL on the session profile
                // is not changed until the next save.
                deletePhotoFile()
                showAddPhotoPlaceholder()
                photoFile = null
                binding.profilePhoto.setAvatarInformation(requireContext(), null)
            }
        }
    }

    private fun clearFirstNameError() {
        binding.firstNameEt.hideError()
        binding.firstNameInvalid.fadeTo(false, 0L)
    }

    /**
     * isEmpty chooses between edit_profile_empty and edit_profile_not_empty. Both are formatted
     * with the field's hint, so the message names the field.
     */
    private fun showFirstNameError(isEmpty: Boolean) {
        binding.firstNameEt.showError()
        binding.firstNameInvalid.fadeTo(true)
        if (isEmpty) {
            val errorMsg = getString(
                R.string.edit_profile_empty,
                binding.firstNameEt.hint.toString(),
            )
            binding.firstNameInvalid.setText(errorMsg)
        } else {
            val errorMsg = getString(
                R.string.edit_profile_not_empty,
                binding.firstNameEt.hint.toString(),
            )
            binding.firstNameInvalid.setText(errorMsg)
        }
    }

    private fun clearSecondNameError() {
        binding.secondNameEt.hideError()
        binding.secondNameInvalid.fadeTo(false, 0L)
    }

    private fun showSecondNameError(isEmpty: Boolean) {
        binding.secondNameEt.showError()
        binding.secondNameInvalid.fadeTo(true)
        if (isEmpty) {
            val errorMsg = getString(
                R.string.edit_profile_empty,
                binding.secondNameEt.hint.toString(),
            )
            binding.secondNameInvalid.setText(errorMsg)
        } else {
            val errorMsg = getString(
                R.string.edit_profile_not_empty,
                binding.secondNameEt.hint.toString(),
            )
            binding.secondNameInvalid.setText(errorMsg)
        }
    }

    /**
     * Shows the empty circle, the label and the add icon, and hides the edit icon;
     * showEditPhotoIcon does the reverse.
     */
    private fun showAddPhotoPlaceholder() {
        binding.emptyCircleView.visible()
        binding.addPhotoText.visible()
        binding.addImage.visible()
        binding.editPhotoImage.gone()
    }

    private fun showEditPhotoIcon() {
        binding.addPhotoText.gone()
        binding.addImage.gone()
        binding.emptyCircleView.gone()
        binding.editPhotoImage.visible()
    }

    /**
     * Both error helpers hide the progress bar and reuse genericError, which setupPhotoClick hides
     * again.
     */
    private fun showGenericError() {
        binding.progressBar.gone()
        binding.genericError.setText(getString(R.string.error_network))
        binding.genericError.fadeTo(true)
    }

    private fun showNetworkError() {
        binding.progressBar.gone()
        binding.genericError.setText(getString(R.string.internet_connection_screen_message))
        binding.genericError.fadeTo(true)
    }

    /**
     * The progress bar is shown first. Re-authentication runs only when the Session holds a
     * profile, and its result code goes to handleReAuthError.
     */
    private fun reAuthenticateAndUpdate() {
        binding.progressBar.visible()
        Session.getInstance().getUserProfile(requireContext())?.let { userProfile ->
            reAuthenticateUserWithTask { errorCode ->
                handleReAuthError(errorCode, userProfile)
            }
        }
    }

    /**
     * NA is treated as success: the profile captured before re-authentication is resubmitted with
     * the current photoFile. NO_INTERNET_CONNECTION shows the connection message, and every other
     * code shows the generic error.
     */
    private fun handleReAuthError(errorCode: NetworkException.ErrorCode, userProfile: UserProfile) = when (errorCode) {
        NetworkException.ErrorCode.NA -> {
            viewModel.updateProfile(userProfile, photoFile)
        }

        NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> {
            showNetworkError()
        }

        else -> {
            showGenericError()
        }
    }

    /**
     * Removes the file from disk and forgets it; nothing happens when no photo is held.
     */
    private fun deletePhotoFile() {
        photoFile?.let {
            it.delete()
            photoFile = null
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the current task's activities, including this
     * fragment's host, so Back cannot return to onboarding.
     */
    private fun navigateToTelematics() {
        startActivity(
            Intent(requireContext(), TelematicsActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            },
        )
    }
}
