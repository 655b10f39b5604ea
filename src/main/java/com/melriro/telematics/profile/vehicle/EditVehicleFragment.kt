/*
 * Runs the screen that edits one vehicle taken from the fragment arguments, showing its details
 * and letting the user change the nickname, the licence plate and the photo. Nickname and plate
 * edits go through bottom sheet dialogs whose callbacks replace the vehicle field, refresh the
 * views and publish the vehicle to the parent under "VEHICLE_RESULT_KEY". A new photo from the
 * camera or the system picker is first sent to EditPhotoActivity for cropping, and the cropped
 * file is then passed to the ViewModel. The ViewModel's state flow drives the progress bar and the
 * error text, and on success refreshes the avatar and publishes the result. The shared avatarFile
 * holds the pending image until a success or error state deletes it.
 */
package com.melriro.telematics.profile.vehicle

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.norsatia.mobile.log.Log
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.FragmentEditVehicleBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.EditPhotoActivity
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.AvatarVersion
import com.melriro.telematics.utils.ImagePicker
import com.melriro.telematics.utils.SystemImagePicker
import com.melriro.telematics.utils.formatLicencePlateToVehicleEdit
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.fadeTo
import unnamed.gone
import unnamed.visible

class EditVehicleFragment : Fragment(R.layout.fragment_edit_vehicle) {
    private val viewModel: EditVehicleProfileViewModel by viewModel()
    private val fireStoreProvider: FireStoreProvider by inject()
    /**
     * Null until onCreate reads the arguments; while it stays null, every edit and avatar action
     * guarded by vehicle?.let does nothing.
     */
    private var vehicle: Automobiles.Vehicle? = null

    private val binding: FragmentEditVehicleBinding by FragmentBinding(FragmentEditVehicleBinding::bind)
    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment reaches STARTED. A null URI means the user closed the picker
     * without choosing.
     */
    private val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            if (uri != null) {
                Log.d("EditVehicleFragment", "Selected URI: $uri")
                // Using cropLauncher here, though it is declared later, works because this lambda
                // only runs when a result arrives, long after every field has been initialized.
                SystemImagePicker.editPhotoByUri(
                    requireContext(),
                    uri,
                    R.string.edit_vehicle_profile_image_store_action_page_id,
                    cropLauncher
                )
            } else {
                Log.d("EditVehicleFragment", "No media selected")
            }
        }
    /**
     * Camera results are handled by handleGalleryResult, which forwards the photo to the crop
     * step.
     */
    private var cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleGalleryResult(result)
        }
    private var cropLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleCropResult(result)
        }
    /**
     * Pending cropped or chosen image; kept until deleteTempAvatarFile removes it after a success,
     * save error or network error.
     */
    private var avatarFile: File? = null
    /**
     * Kept so the avatar sheet can be closed once an image has been picked or cropped.
     */
    private var avatarDialog: BottomSheetDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getParcelable, and older versions fall back to the
        // deprecated untyped overload.
        vehicle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(Automobiles.Vehicle.EXTRA_VEHICLE, Automobiles.Vehicle::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(Automobiles.Vehicle.EXTRA_VEHICLE)
        }

        trackPage(getString(R.string.edit_vehicle_page_id))
    }


    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view)
        // The plate text is set separately because populateVehicleDetails does not touch
        // licensePlateText.
        populateVehicleDetails()
        updateLicensePlateText()
        observeViewModelState()

        binding.editNickname.setOnClickListener { editNickname(it) }
        binding.licensePlateContainer.setOnClickListener { editLicensePlate(it) }
        binding.vehiclePhoto.setOnClickListener { showAvatarOptions(it) }
    }

    /**
     * Mostra i dettagli del veicolo nell'interfaccia utente.
     */
    private fun populateVehicleDetails() {
        // With no vehicle, the views keep whatever the layout shows.
        vehicle?.let { v ->
            binding.vehicleName.text = v.manufacturer
            binding.vehicleModel.text = v.model
            binding.vehiclePhoto.setAvatarInformation(
                requireContext(),
                v
            )

            binding.vehicleNickname.text = v.nickName
            binding.policyNumber.text = v.extraAccountNumber

        }
    }

    /**
     * Osserva gli stati dal ViewModel e aggiorna l'UI in base all'esito.
     */
    private fun observeViewModelState() {
        // Collecting in the view lifecycle scope stops collection when the view is destroyed, so
        // binding is never touched without a view; each new view starts a fresh collection.
        viewModel.state.onEach { state ->
            when (state) {

                is EditVehicleProfileViewModel.State.VehicleSaveError -> {
                    binding.progressBar.gone()
                    deleteTempAvatarFile()
                }

                is EditVehicleProfileViewModel.State.VehicleUpdated -> {
                    binding.genericError.gone()
                    binding.progressBar.gone()
                    // genericError is hidden before the update is applied, so a stale network
                    // message does not stay on screen.
                    onVehicleUpdated(state.vehicle)
                }

                EditVehicleProfileViewModel.State.Loading -> {
                    binding.progressBar.visible()
                }

                EditVehicleProfileViewModel.State.HideLoading -> {
                    binding.progressBar.gone()
                }

                // A network error shows the connection message with a fade-in and also discards
                // the pending image.
                EditVehicleProfileViewModel.State.NetworkError -> {
                    binding.progressBar.gone()
                    binding.genericError.setText(getString(R.string.internet_connection_screen_message))
                    binding.genericError.fadeTo(true)
                    deleteTempAvatarFile()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Configura la toolbar.
     */
    private fun setupToolbar(view: View) {
        // When the host is not an AppCompatActivity, the toolbar gets neither the title nor the
        // action bar role.
        if (activity is AppCompatActivity) {
            val mActivity = activity as AppCompatActivity

            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = getString(R.string.edit_vehicle)
            mActivity.setSupportActionBar(toolbar)
        }
    }

    /**
     * Modifica il NickName del veicolo.
     */
    private fun editNickname(view: View) {
        // The sheet gets the current vehicle and calls back with the edited copy.
        vehicle ?.let {it ->
            EditVehicleProfileBottomSheetFragment.showEditDialog(
                EditVehicleType.NICKNAME,
                childFragmentManager,
                it
            ) { vehicle -> onNicknameChanged(vehicle) }
        }
    }

    /**
     * Aggiorna lo stato in base al risultato della modifica del NickName.
     */
    private fun onNicknameChanged(vehicle: Automobiles.Vehicle) {
        // The field is replaced first, so populateVehicleDetails and publishVehicleResult both see
        // the new nickname.
        this.vehicle = vehicle
        populateVehicleDetails()
        publishVehicleResult(this.vehicle)
        binding.vehicleNickname.text = vehicle.nickName
    }

    /**
     * Modifica la targa del veicolo.
     */
    private fun editLicensePlate(view: View) {
        vehicle ?.let {it ->
            EditVehicleProfileBottomSheetFragment.showEditDialog(
                EditVehicleType.LICENSE_PLATE,
                childFragmentManager,
                it
            ) { vehicle -> onLicensePlateChanged(vehicle) }
        }
    }

    /**
     * Aggiorna lo stato in base al risultato della modifica della targa.
     */
    private fun onLicensePlateChanged(vehicle: Automobiles.Vehicle) {
        // The plate change also calls updateLicensePlateText, because populateVehicleDetails does
        // not render the plate.
        this.vehicle = vehicle
        populateVehicleDetails()
        updateLicensePlateText()
        publishVehicleResult(this.vehicle)
    }

    /**
     * Mostra le opzioni per l'immagine dell'avatar.
     */
    private fun showAvatarOptions(view: View) {
        // Nascondi l'errore generico se visibile
        binding.genericError.fadeTo(false, 0L)

        // The four callbacks map, in order, to camera, gallery, removal and a ready image file.
        avatarDialog = EditVehicleAvatarBottomFragment.showEditDialog(
            childFragmentManager,
            { onCameraOptionSelected() },
            { onGalleryOptionSelected() },
            { onRemoveAvatarSelected() },
            { file -> onAvatarFileSelected(file) }
        )
    }

    /**
     * Applies an avatar file chosen in the avatar dialog.
     *
     * The file is used to update the vehicle avatar through the ViewModel and the dialog is dismissed.
     *
     * @param avatarFile The new avatar image file to be used for the vehicle.
     */
    private fun applyAvatarFile(avatarFile: File) {
        // Stored so deleteTempAvatarFile can delete it once the ViewModel reports success or
        // failure. The third argument is false here, unlike removeAvatar, which passes true.
        this.avatarFile = avatarFile
        vehicle?.let { viewModel.updateAvatar(this.avatarFile, it, false) }
        avatarDialog?.dismiss()
    }

    /**
     * Deletes the temporary avatar file associated with this fragment, if it exists.
     *
     * This method is invoked when:
     * - The user removes the avatar.
     * - An error occurs during the avatar update process.
     * - The avatar update is successfully persisted, and the temp file is no longer needed.
     *
     * It ensures that unused image files do not remain on disk.
     */
    private fun deleteTempAvatarFile() {
        // The boolean result of delete is ignored, so the field is cleared even if the file stays
        // on disk.
        avatarFile?.let { avatarFile ->
            avatarFile.delete()
            this.avatarFile = null
        }
    }

    private fun onCameraOptionSelected() {
        openCamera()
    }

    private fun onGalleryOptionSelected() {
        openGallery()
    }

    private fun onRemoveAvatarSelected() {
        removeAvatar()
    }

    private fun onAvatarFileSelected(file: File) {
        applyAvatarFile(file)
    }



    /**
     * Gestisce il risultato della cattura dell'immagine.
     */
    private fun handleGalleryResult(result: ActivityResult) {
        // A cancelled or failed capture does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d("EditVehicleFragment", "resultGetPictureLauncher RESULT_OK")

            // When the result intent carries no URI, the file returned by
            // EditPhotoActivity.getTempFile is used instead.
            val bitmapUri: Uri =
                result.data?.data ?: Uri.fromFile(EditPhotoActivity.getTempFile(activity))

            val intentBitmap = Intent().apply {
                data = bitmapUri
            }

            val intentEditPhoto = Intent(activity, EditPhotoActivity::class.java)
            // The URI is wrapped in its own Intent under "BITMAP_INTENT", and the crop result
            // comes back through handleCropResult.
            intentEditPhoto.putExtra("BITMAP_INTENT", intentBitmap)
            cropLauncher.launch(intentEditPhoto)
        }
    }

    private fun handleCropResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // If the "CROPPED_URI" extra is missing, nothing happens and avatarFile keeps its
            // previous value.
            val croppedUri = result.data?.getParcelableExtra<Uri>("CROPPED_URI")
            croppedUri?.let {
                // The file is built from the URI path, so only the path part of the URI is used
                // and the previous avatarFile reference is overwritten.
                avatarFile = File(croppedUri.path.toString())

                // Chiudi il dialog aperto quando l'avatar è stato aggiornato
                avatarDialog?.dismiss()

                // The sheet is dismissed before the upload starts, and the progress bar then
                // follows the ViewModel state.
                vehicle?.let { viewModel.updateAvatar(avatarFile, it, false) }

            }
        }
    }

    /**
     * Apre la fotocamera per scattare una foto.
     */
    private fun openCamera() {
        // When getCameraShot returns null no camera is launched, but the page is still tracked.
        ImagePicker.getCameraShot(activity, getString(R.string.action_sheet_description))
            ?.let { cameraLauncher.launch(it) }

        trackPage(getString(R.string.edit_vehicle_profile_photo_action_page_id))


    }

    /**
     * Apre la galleria per selezionare un'immagine.
     */
    private fun openGallery() {
        // The chosen image arrives in the pickMediaLauncher callback, which sends it on to the
        // crop step.
        SystemImagePicker.startEditPhotoActivity(pickMediaLauncher)
    }

    /**
     * Rimuove l'avatar.
     */
    private fun removeAvatar() {
        // Because the temp file is deleted and avatarFile set to null first, updateAvatar is
        // always called here with a null file and true.
        deleteTempAvatarFile()
        vehicle?.let { viewModel.updateAvatar(avatarFile, it, true) }
    }

    private fun publishVehicleResult(vehicle: Automobiles.Vehicle?) {
        val bundle = Bundle()
        // The parent reads the vehicle under EXTRA_VEHICLE; a null vehicle is stored as a null
        // parcelable.
        bundle.putParcelable(Automobiles.Vehicle.EXTRA_VEHICLE, vehicle)
        setFragmentResult(
            "VEHICLE_RESULT_KEY", bundle,
        )
    }

    /**
     * Gestisce il successo della modifica del profilo del veicolo (sia della foto sia del nick name)
     */
    private fun onVehicleUpdated(vehicle: Automobiles.Vehicle) {
        // Both branches refresh the photo the same way, and only a non-null avatarUrlPath also
        // increases the stored avatar version.
        if (vehicle.avatarUrlPath != null) {
            AvatarVersion.increaseVersion(AppConfig.getInstance(context))
            binding.vehiclePhoto.setAvatarInformation(
                context,
                vehicle,
            )
        } else {
            binding.vehiclePhoto.setAvatarInformation(
                context,
                vehicle
            )
        }

        // Cancella il file se ha avuto successo l'aggiornamento della foto del veicolo
        deleteTempAvatarFile()

        // Publishes the vehicle carried by the state; the vehicle field is not reassigned here.
        publishVehicleResult(vehicle)
    }

    /**
     * Formatta la targa del veicolo.
     */
    private fun formatLicensePlate(objectVehicle: Automobiles.Vehicle): String {
        // Example: if the extension returns ["AB", "123", "CD"], each part gets two trailing
        // spaces, giving "AB  123  CD  ", and trim yields "AB  123  CD"; a null plate or list
        // yields an empty string.
        val list = objectVehicle.licensePlate?.formatLicencePlateToVehicleEdit()
        val stringBuilder = StringBuilder()
        list?.forEach { stringBuilder.append("$it  ") }
        return stringBuilder.toString().trim()

    }

    private fun updateLicensePlateText() {
        // With no vehicle the plate text is left unchanged.
        vehicle ?.let {it ->
            binding.licensePlateText.text = formatLicensePlate(it)
        }
    }

    companion object
}
