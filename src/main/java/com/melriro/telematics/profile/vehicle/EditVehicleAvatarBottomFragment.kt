/*
 * Bottom sheet offering ways to change a vehicle's avatar: take a photo, pick from storage, remove
 * it, or choose one of the avatars drawn in avatarSection. Every action is a lambda given to the
 * constructor, so the sheet only forwards taps, and showEditDialog builds and shows it in one
 * call. onCreate styles it, onCreateView inflates the layout and onViewCreated wires the buttons
 * through the binding delegate. onStart then stretches the sheet to full height and expands it,
 * and removing is the only action that closes it.
 */
package com.melriro.telematics.profile.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.databinding.EditVehicleAvatarFragmentBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import java.io.File

class EditVehicleAvatarBottomFragment(
    private val startEditPhoto: () -> Unit = {},
    private val startStoragePicker: () -> Unit = {},
    private val onRemoveAvatar: () -> Unit = {},
    private val onPickExistAvatar: (File) -> Unit = {}
) : BottomSheetDialogFragment() {

    // binding is read through this delegate, so it is only used from onViewCreated on, once
    // onCreateView has returned the inflated view.
    private val bindingDelegate = FragmentBinding(EditVehicleAvatarFragmentBinding::bind)
    private val binding by bindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system re-created has lost the caller's callbacks, so it closes before its
        // page is tracked.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        trackPage(getString(R.string.edit_vehicle_avatar_page_id))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return EditVehicleAvatarFragmentBinding.inflate(inflater, container, false).root
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material dialog's sheet container. Setting MATCH_PARENT
        // height and STATE_EXPANDED opens the sheet at full height instead of its peek height. If
        // the dialog or view is absent, nothing changes.
        dialog?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val bottomSheetBehavior = BottomSheetBehavior.from(this)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            avatarSection.drawSection(onPickExistAvatar)
            takePhoto.setOnClickListener { startEditPhoto.invoke() }
            choosePhoto.setOnClickListener { startStoragePicker.invoke() }
            removePhoto.setOnClickListener {
                onRemoveAvatar.invoke()
                // Take and choose leave the sheet open; remove closes it right after the callback
                // runs.
                dismiss()
            }
        }
    }

    companion object {
        fun showEditDialog(
            fragmentManager: FragmentManager,
            startEditPhoto: () -> Unit,
            startStoragePhotoPicker: () -> Unit,
            onRemoveAvatar: () -> Unit,
            onPickExistAvatar: (File) -> Unit
        ): EditVehicleAvatarBottomFragment {
            val editAvatarSheetFragment =
                EditVehicleAvatarBottomFragment(
                    startEditPhoto, startStoragePhotoPicker, onRemoveAvatar, onPickExistAvatar
                )
            // The tag lets the fragment manager find this sheet later.
            editAvatarSheetFragment.show(fragmentManager, "EditVehicleAvatarBottomFragment")
            return editAvatarSheetFragment
        }
    }
}
