/*
 * Shows the signed-in user's profile and lets them edit the first and last name through a bottom
 * sheet, replace or remove the avatar, and delete the account if it is a trial account. Avatar
 * changes pass through a chain of activity-result launchers: pick or capture, then
 * EditPhotoActivity to crop, then the cropped file goes to the view model's updateProfile. The
 * view model's state flow, collected in observeState, drives the progress bar, the error text and
 * the stored Session profile. photoFile is state shared by the launchers, the avatar click handler
 * and those state branches.
 */
package com.melriro.telematics.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.authentication.LogoutTask
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentEditProfileBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.model.EditProfileType
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.AvatarVersion
import com.melriro.telematics.utils.SystemImagePicker
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.fadeTo
import unnamed.gone
import unnamed.visible

class EditProfileFragment : Fragment(R.layout.fragment_edit_profile) {

    private val viewBinding: FragmentEditProfileBinding by FragmentBinding(FragmentEditProfileBinding::bind)
    private val viewModel: EditProfileViewModel by viewModel()
    private val fireStoreProvider: FireStoreProvider by inject()
    /**
     * Cropped image from the last successful edit. While it is non-null it wins over the stored
     * avatar URL when the viewer opens. deleteTempPhoto removes the file and resets this field to
     * null.
     */
    private var photoFile: File? = null

    /**
     * System media picker. A chosen URI goes straight to the crop step through editPhotoLauncher;
     * a cancel gives a null URI and is only logged.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            Log.d("EditProfileFragment", "Selected URI: $uri")
            SystemImagePicker.editPhotoByUri(requireContext(), uri, R.string.edit_profile_image_store_action_page_id, editPhotoLauncher)
        } else {
            Log.d("EditProfileFragment", "No media selected")
        }
    }

    /**
     * Forwards the whole result intent to EditPhotoActivity under "BITMAP_INTENT" and records the
     * photo page before cropping.
     */
    private val captureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val dataIntent = result.data
            val editIntent = Intent(activity, EditPhotoActivity::class.java)
            editIntent.putExtra("BITMAP_INTENT", dataIntent)
            trackPage(getString(R.string.edit_profile_photo_action_page_id))
            editPhotoLauncher.launch(editIntent)
        }
    }

    /**
     * RESULT_OK with a CROPPED_URI extra saves that file as the new avatar. Result code 1 shows a
     * size error whose limit is avatarImageMaxSize divided by 1000, so a limit of 1500000 shows as
     * 1500.
     */
    private val editPhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val croppedUri = result.data?.getParcelableExtra<Uri?>("CROPPED_URI")
            if (croppedUri != null) {
                val profile = Session.getInstance().getUserProfile(context)
                profile?.let {
                    // photoFile is set before the save request, so a tap on the avatar opens the
                    // viewer on this local file even before the save finishes.
                    photoFile = File(croppedUri.path.toString())
                    viewModel.updateProfile(it, photoFile)
                }
            }
        } else if (result.resultCode == 1) {
            // image too large
            viewBinding.genericError.setText(getString(R.string.edit_profile_picture_too_large, EditPhotoActivity.avatarImageMaxSize / 1000))
            viewBinding.genericError.fadeTo(true)
        }
    }

    /**
     * Only the viewer's change and delete codes act; any other result code, such as backing out,
     * leaves everything unchanged.
     */
    private val viewImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // replace image
            ViewImageActivity.CHANGE_RESULT_CODE -> {
                SystemImagePicker.startEditPhotoActivity(pickImageLauncher)
            }
            // delete image
            ViewImageActivity.DELETE_RESULT_CODE -> {
                // The temp file is cleared first, so updateProfile gets a null file together with
                // the session profile. The avatar is also cleared on screen before the server
                // answers.
                deleteTempPhoto()
                viewBinding.profilePhoto.setAvatarInformation(requireContext(), null)
                val profile = Session.getInstance().getUserProfile(context)
                profile?.let {
                    viewModel.updateProfile(it, photoFile)
                }
            }
        }
    }

    /**
     * Does nothing when photoFile is already null, so the state branches can call it after every
     * save or error.
     */
    private fun deleteTempPhoto() {
        if (photoFile != null) {
            photoFile?.delete()
            photoFile = null
        }
    }

    /**
     * Reads from Session rather than the view model, so it shows whatever the bottom sheet or the
     * ProfileSaved branch last stored. With no stored profile, the fields keep their current text.
     */
    private fun populateFields() {
        val profile = Session.getInstance().getUserProfile(context)
        if (profile != null) {
            viewBinding.firstName.text = profile.firstName
            viewBinding.lastName.text = profile.lastName
            viewBinding.email.text = profile.email
            viewBinding.profilePhoto.setAvatarInformation(context, profile)
        }
    }

    /**
     * Collected in the view lifecycle scope, so collection ends with the view and starts again in
     * the next onViewCreated. The two network-style errors show different messages, but both drop
     * the temp photo.
     */
    private fun observeState() {
        viewModel.state
            .onEach { state ->
                if (state is EditProfileViewModel.State.Loading) {
                    viewBinding.progressBar.visible()
                } else if (state is EditProfileViewModel.State.ProfileSaveError) {
                    viewBinding.progressBar.gone()
                    viewBinding.genericError.setText(getString(R.string.connect_to_internet))
                    viewBinding.genericError.fadeTo(true)
                    deleteTempPhoto()
                } else if (state is EditProfileViewModel.State.ProfileSaved) {
                    viewBinding.genericError.gone()
                    viewBinding.progressBar.gone()

                    // Session is updated first, so later populateFields calls and avatar taps read
                    // the saved profile.
                    Session.getInstance().setUserProfile(context, state.data)
                    if (state.data.avatarUrlPath != null) {
                        val config = AppConfig.getInstance(context)
                        // The avatar version is bumped only when the saved profile has an avatar
                        // URL. Both branches then render the same avatar.
                        AvatarVersion.increaseVersion(config)

                        viewBinding.profilePhoto.setAvatarInformation(context, state.data)
                    } else {
                        viewBinding.profilePhoto.setAvatarInformation(context, state.data)
                    }
                    // Once saved, the local file is gone, so the next avatar tap opens the viewer
                    // on avatarUrlPath instead.
                    deleteTempPhoto()
                } else if (state is EditProfileViewModel.State.UserDeleted) {
                    viewBinding.progressBar.gone()
                    // Account deletion succeeded, so the session is ended through LogoutTask.
                    LogoutTask(context).execute()
                } else if (state is EditProfileViewModel.State.UserDeleteError) {
                    viewBinding.progressBar.gone()
                    val dialog = AlertDialog.Builder(requireContext())
                        .setPositiveButton(R.string.button_OK) { dialogInterface: DialogInterface, _ ->
                            dialogInterface.dismiss()
                        }
                        .setMessage(requireContext().getString(R.string.delete_account_error_message))
                        .setCancelable(false)
                        .create()
                    // Dialog buttons exist only after the dialog is shown, so their colour is set
                    // in the show listener.
                    dialog.setOnShowListener {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(resources.getColor(R.color.allianz_grey2, null))
                    }
                    dialog.show()
                } else if (state is EditProfileViewModel.State.HideLoading) {
                    viewBinding.progressBar.gone()
                } else if (state is EditProfileViewModel.State.NetworkError) {
                    viewBinding.progressBar.gone()
                    viewBinding.genericError.setText(getString(R.string.internet_connection_screen_message))
                    viewBinding.genericError.fadeTo(true)
                    deleteTempPhoto()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Recorded once per fragment creation, not each time the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPage(getString(R.string.edit_profile_page_id))
    }

    override fun onResume() {
        super.onResume()
        // Repopulating here shows profile changes made on other screens when the user returns.
        populateFields()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set toolbar
        if (activity is AppCompatActivity) {
            val baseActivity = activity as AppCompatActivity
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = (getString(R.string.edit_account_page))
            baseActivity.setSupportActionBar(toolbar)
        }

        // Collection starts before any listener can trigger a request, so Loading and the result
        // states are not missed.
        observeState()

        // edit first name
        viewBinding.editFirstName.setOnClickListener {
            EditProfileBottomSheetFragment.showEditDialog(EditProfileType.FIRST_NAME, childFragmentManager) {
                populateFields()
            }
        }

        // edit last name
        viewBinding.editLastName.setOnClickListener {
            EditProfileBottomSheetFragment.showEditDialog(EditProfileType.LAST_NAME, childFragmentManager) {
                populateFields()
            }
        }

        // pick avatar image
        viewBinding.profilePhoto.setOnClickListener {
            // Clears any earlier error at once, with a zero duration.
            viewBinding.genericError.fadeTo(false, 0L)
            val profile = Session.getInstance().getUserProfile(context)

            // With no local file and a null or empty avatar URL, the picker opens. Otherwise the
            // viewer shows the local file if there is one, or else the stored URL.
            if (photoFile == null && profile?.avatarUrlPath.isNullOrEmpty()) {
                // no image set, go to image picker
                SystemImagePicker.startEditPhotoActivity(pickImageLauncher)
            } else {
                // an image is set, go to image viewer
                val imageViewIntent = Intent(activity, ViewImageActivity::class.java)
                if (photoFile != null) {
                    imageViewIntent.putExtra("IMAGE_URL", photoFile?.path)
                } else {
                    imageViewIntent.putExtra("IMAGE_URL", profile?.avatarUrlPath)
                }
                viewImageLauncher.launch(imageViewIntent)
            }
        }

        // The delete button is visible and wired only for trial accounts; for all other accounts
        // it is hidden.
        if (GrantingTicketManager.isTrialAccount(context)) {
            viewBinding.btnDelete.visible()

            viewBinding.btnDelete.setOnClickListener {
                // On confirm, deleteUser runs with the session user id and the outcome arrives as
                // UserDeleted or UserDeleteError. The dialog is not cancelable, so it closes only
                // through its buttons.
                val builder: AlertDialog = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.delete_account_title)
                    .setPositiveButton(R.string.delete_account) { dialogInterface: DialogInterface, _ ->
                        viewModel.deleteUser(Session.getUserId(requireContext()))
                        dialogInterface.dismiss()
                    }
                    .setMessage(requireContext().getString(R.string.delete_account_message))
                    .setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .setCancelable(false)
                    .create()
                // Same reason as above: the positive and negative buttons can only be coloured
                // once the dialog is showing.
                builder.setOnShowListener {
                    builder.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(R.color.allianz_red1, null))
                    builder.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(resources.getColor(R.color.allianz_grey2, null))
                }
                builder.show()
            }
        } else {
            viewBinding.btnDelete.gone()
        }
    }

    companion object
}
