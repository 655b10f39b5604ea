/*
 * Shows a bottom sheet dialog whose title and description come from FireStoreProvider strings,
 * rendered as HTML. The companion show() creates the sheet and displays it under a fixed tag.
 * onCreate applies the sheet style, onViewCreated fills in the text, and onStart opens the sheet
 * fully.
 */
package com.melriro.telematics.ddr.example

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentDistratedDrivingExampleBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.utility.log.Log
import org.koin.android.ext.android.inject
import unnamed.setHtmlText

class DdrExampleFragment :
    BottomSheetDialogFragment(R.layout.fragment_distrated_driving_example) {
    private val viewBinding by FragmentBinding(FragmentDistratedDrivingExampleBinding::bind)
    private val fireStoreProvider: FireStoreProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate $savedInstanceState")

        // setStyle has to run before the dialog is built, which happens after onCreate, so the
        // bottom sheet theme is applied to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")

        // Open the bottom sheet fully expanded
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            // The dialog exists by onStart. The null-safe lookup means that if the sheet container
            // is missing, the sheet keeps its default state.
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated $savedInstanceState")

        with(viewBinding) {
            // The text is fetched through FireStoreProvider by resource id rather than read
            // straight from resources, then parsed as HTML.
            exampleTitle.setHtmlText(
                fireStoreProvider.getString(R.string.ddr_example_title),
            )

            exampleText.setHtmlText(
                fireStoreProvider.getString(R.string.ddr_example_description),
            )
        }
    }

    companion object {
        private const val TAG = "DdrExampleFragment"

        /**
         * The tag names the transaction for the FragmentManager. Nothing here checks for an
         * instance already showing, so two calls add two sheets.
         */
        fun show(fragmentManager: FragmentManager) = DdrExampleFragment().show(
            fragmentManager,
            "DdrExample",
        )
    }
}
