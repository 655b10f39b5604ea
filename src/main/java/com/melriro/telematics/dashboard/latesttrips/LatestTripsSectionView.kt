/*
 * Compound LinearLayout that inflates the latest-trips section into itself and feeds its list.
 * Each of the three constructors inflates the same binding attached to this view, so binding is
 * ready as soon as construction ends. setData must be called to give the RecyclerView a layout
 * manager and adapter and to hook the view-trips and learn-more clicks. hideSeparator and
 * showSeparator toggle the top separator.
 */
package com.melriro.telematics.dashboard.latesttrips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.telematics.databinding.LatestTripsSectionViewBinding
import com.melriro.telematics.logbook.model.BaseLogbookDataItem
import com.melriro.telematics.logbook.model.TripLogbookDataItem
import unnamed.gone
import unnamed.visible

class LatestTripsSectionView : LinearLayout {
    private val binding: LatestTripsSectionViewBinding

    constructor(context: Context) : super(context) {
        binding =
            LatestTripsSectionViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        binding =
            LatestTripsSectionViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        binding =
            LatestTripsSectionViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    fun hideSeparator() {
        binding.topSeparator.gone()
    }

    fun setData(
        data: List<BaseLogbookDataItem>,
        clickItemListener: (TripLogbookDataItem) -> Unit,
        openTripsListener: () -> Unit,
        onLearnMoreClick: () -> Unit
    ) {
        // Each call builds a new layout manager and adapter, so calling setData again replaces the
        // whole list and its click handlers.
        val layoutManager = LinearLayoutManager(context)
        binding.latestTripListView.layoutManager = layoutManager
        binding.latestTripListView.adapter = LatestTripsAdapter(data = data, listener = clickItemListener)
        binding.viewTrips.setOnClickListener { openTripsListener() }
        binding.learnMoreText.setOnClickListener { onLearnMoreClick() }
    }

    fun showSeparator() {
        binding.topSeparator.visible()
    }
}
