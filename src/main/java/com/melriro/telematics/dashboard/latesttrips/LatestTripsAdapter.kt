/*
 * Turns a list of logbook items into latest-trip cards, using a single view type for every
 * position. Trip items are bound through the holder's setTrip and wired to the click listener. Any
 * other item keeps its slot in the list but is hidden and not clickable.
 */
package com.melriro.telematics.dashboard.latesttrips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.ItemLatestTripCardBinding
import com.melriro.telematics.logbook.model.BaseLogbookDataItem
import com.melriro.telematics.logbook.model.TripLogbookDataItem

class LatestTripsAdapter(val data: List<BaseLogbookDataItem>,
                         val listener: (TripLogbookDataItem) -> Unit) :
    RecyclerView.Adapter<LatestTripCardViewHolder>() {

    override fun onBindViewHolder(tripViewHolder: LatestTripCardViewHolder, position: Int) {
        when (val item = data[position]) {
            is TripLogbookDataItem -> {
                // A trip item must carry a tripScore, or the !! throws here.
                tripViewHolder.setTrip(item.tripScore!!)
                // Visibility is reset because a recycled holder may have been hidden by the other
                // branch.
                tripViewHolder.itemView.visibility = View.VISIBLE
                tripViewHolder.itemView.setOnClickListener {
                    listener(item)
                }
            }
            else -> {
                // Dropping the listener stops a recycled holder from still opening the previous
                // trip; INVISIBLE keeps the row's height.
                tripViewHolder.itemView.setOnClickListener(null)
                tripViewHolder.itemView.visibility = View.INVISIBLE
            }
        }
    }

    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LatestTripCardViewHolder {
        val binding = ItemLatestTripCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LatestTripCardViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
