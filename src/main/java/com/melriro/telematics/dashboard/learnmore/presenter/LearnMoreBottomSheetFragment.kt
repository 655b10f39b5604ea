/*
 * Shows a learn-more content object in a full-height bottom sheet dialog and logs an analytics
 * page for it. Callers use showLearnMoreContent, which sets content and yearly on a new instance
 * before show. onCreate applies the style and tracks the page, onStart stretches and expands the
 * sheet, and onViewCreated hands both values to the section view to draw. An instance whose
 * content is still null dismisses its dialog instead.
 */
package com.melriro.telematics.dashboard.learnmore.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.learnmore.data.LatestTripsLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.LowBatteryLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.MinOsVersionSupportLearnMore
import com.melriro.telematics.dashboard.learnmore.data.PendingTripLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.TripDetailsLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.YearlyLearnMoreContent
import com.melriro.telematics.databinding.BottomFragmentBinding
import com.melriro.telematics.screens.binding.FragmentBinding

class LearnMoreBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Built from the bind function, not inflate; its view is inflated separately in onCreateView
     * and is only read in onViewCreated.
     */
    private val binding by FragmentBinding(BottomFragmentBinding::bind)

    var content: LearnMoreContent? = null

    /**
     * Defaults to true here, but showLearnMoreContent passes false unless the caller asks for
     * yearly, so the two defaults differ.
     */
    var yearly: Boolean = true

    companion object {
        fun showLearnMoreContent(
            content: LearnMoreContent,
            fragmentManager: FragmentManager,
            yearly: Boolean = false
        ) {
            val learnMoreBottomSheetFragment = LearnMoreBottomSheetFragment()
            learnMoreBottomSheetFragment.content = content
            learnMoreBottomSheetFragment.yearly = yearly
            learnMoreBottomSheetFragment.show(
                fragmentManager,
                "LearnMoreBottomSheetFragment"
            )
        }
    }

    // Tracks the analytics page matching the shown content; pending trips are not tracked.
    private fun trackContentPage(content: LearnMoreContent) {
        // The when has no else branch, so every LearnMoreContent subtype must be listed here or
        // the expression will not compile.
        val pageId = when (content) {
            is YearlyLearnMoreContent -> getString(R.string.yearly_pop_up_id)
            is LatestTripsLearnMoreContent -> getString(R.string.latest_trips_pop_up_id)
            is TripDetailsLearnMoreContent -> getString(R.string.trip_details_pop_up_id)
            is MinOsVersionSupportLearnMore -> getString(R.string.min_os_support_pop_up_id)
            is LowBatteryLearnMoreContent -> getString(R.string.low_battery_pop_up_id)
            is PendingTripLearnMoreContent -> ""
        }
        if (pageId.isNotEmpty()) {
            trackPage(pageId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built, which happens after onCreate, for the sheet style
        // to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        // Tracking here fires once per fragment creation, not on each start, and null content
        // tracks nothing.
        content?.let { trackContentPage(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return BottomFragmentBinding.inflate(inflater, container, false).root
    }

    override fun onStart() {
        super.onStart()
        // Opens the bottom sheet expanded at full height.
        val bottomSheetDialog = dialog
        val bottomSheet =
            bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        // The container is null when there is no dialog or the Material id is missing, and then
        // nothing changes; this reruns on every start.
        bottomSheet?.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // apply returns content itself, so the run block below runs only when content is null.
        content?.apply {
            binding.yearlyLearnMoreSection.drawSection(this, yearly)
        } ?: run {
            dialog?.dismiss()
        }
    }
}
