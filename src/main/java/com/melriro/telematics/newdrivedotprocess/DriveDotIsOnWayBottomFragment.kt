/*
 * Shows a full-height, expanded bottom sheet with HTML title and description, and calls the
 * caller's saveState when the user confirms or swipes the sheet hidden. The constructor defaults
 * give Kotlin a no-argument constructor for system re-creation, and such a re-created instance
 * dismisses itself. The sheet callback is attached in onStart and detached in onStop, so it is
 * registered once per visible period. Callers should go through showDriveDotDeliveryScreen, which
 * skips showing when a sheet with the class-name tag already exists.
 */
package com.melriro.telematics.newdrivedotprocess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentDriveDotWayBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import unnamed.setHtmlText

/**
 * This class will display drive dot way pop up message
 * */

class DriveDotIsOnWayBottomFragment(
    private val content: DriveDotDeliveryContent = DriveDotDeliveryContent("", "", ""),
    private val saveState: () -> Unit = {}
) : BottomSheetDialogFragment() {
    // Binds to the view returned by onCreateView; only valid between view creation and
    // destruction.
    private val binding by FragmentBinding(FragmentDriveDotWayBinding::bind)
    // Held in a field so the same instance can be removed in onStop that was added in onStart.
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Hiding by drag counts as acceptance, just like pressing confirm.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                saveState()
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system re-created has lost its content and the caller's saveState, so it
        // closes.
        if (savedInstanceState != null) dismiss()
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentDriveDotWayBinding.inflate(inflater, container, false).root
    }
    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container view; sizing it to MATCH_PARENT and
        // expanding makes the sheet open at full height instead of a peek height.
        dialog?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val bottomSheetBehavior= BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        }
    }
    override fun onStop() {
        super.onStop()
        dialog?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val bottomSheetBehavior= BottomSheetBehavior.from(bottomSheet)
            // Without removal, each onStart would add another copy of the callback.
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Filled here rather than in onCreateView because the binding is obtained from the created
        // view.
        binding.driveDotWayTitle.setHtmlText(content.title)
        binding.driveDotWayDescription.setHtmlText(content.description)
        setupConfirmButton()
    }
    private fun setupConfirmButton() {
        binding.confirmDeliveryMessage.setOnClickListener { onConfirmClicked(it) }
    }
    private fun onConfirmClicked(view: View) {
        saveState()
        dismiss()
    }
    companion object {
        fun showDriveDotDeliveryScreen(
            fragmentManager: FragmentManager,
            content: DriveDotDeliveryContent,
            saveState: () -> Unit
        ) {
            // Prevents a second sheet from stacking when this is called again while one with the
            // same tag is present.
            if (fragmentManager.findFragmentByTag(DriveDotIsOnWayBottomFragment::class.java.simpleName) == null) {
                DriveDotIsOnWayBottomFragment(content, saveState).show(
                    fragmentManager,
                    DriveDotIsOnWayBottomFragment::class.java.simpleName
                )
            }
        }
    }
}
