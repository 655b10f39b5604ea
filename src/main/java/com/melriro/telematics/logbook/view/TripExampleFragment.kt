/*
 * A bottom-sheet dialog that shows a title and a description, both rendered as HTML from strings
 * looked up through the injected FireStoreProvider by resource id. The dialog style is set in
 * onCreate, the text is filled in onViewCreated through the view binding, and onStart forces the
 * sheet open. Callers open it through the companion show, which adds it to the given
 * FragmentManager under a fixed tag.
 */
package com.melriro.telematics.logbook.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentTripExampleBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.utility.log.Log
import org.koin.android.ext.android.inject
import unnamed.setHtmlText

class TripExampleFragment : BottomSheetDialogFragment(R.layout.fragment_trip_example) {

    private val fireStoreProvider by inject<FireStoreProvider>()

    private val viewBinding by FragmentBinding(FragmentTripExampleBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("TripExampleFragment", "onCreate $savedInstanceState")

        // setStyle only takes effect if called before the dialog is built, which is why it sits in
        // onCreate and not in a later callback.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * The dialog and its sheet container exist by onStart, so the lookup can succeed here; if the
     * container is not found, the sheet keeps its default state.
     */
    override fun onStart() {
        super.onStart()
        Log.d("TripExampleFragment", "onStart")
        // Open the bottom sheet fully expanded
        (dialog?.findViewById(R.id.design_bottom_sheet) as FrameLayout?)?.let { bottomSheet ->
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("TripExampleFragment", "onViewCreated $savedInstanceState")

        with(viewBinding) {
            // getString is given a resource id and its result is rendered as HTML, so markup in
            // the returned text is styled, not shown raw.
            exampleTitle.setHtmlText(fireStoreProvider.getString(R.string.sample_trips_title))
            exampleText.setHtmlText(fireStoreProvider.getString(R.string.sample_trips_description))
        }
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            TripExampleFragment().show(
                fragmentManager,
                "TripExample"
            )
        }
    }
}
