/*
 * Shows the daily detail list in a RecyclerView: a score header row and trip cards. Each
 * DailyListItem carries its own view type. getItemViewType reads that type, onCreateViewHolder
 * picks the matching holder, and onBindViewHolder binds only when the holder and item kinds match.
 * Tapping a trip card reports its trip id, and the info button click is passed on to the score
 * holder.
 */
package com.melriro.telematics.dailymedal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.dashboard.latesttrips.LatestTripCardViewHolder
import com.melriro.telematics.databinding.ItemLatestTripCardBinding
import com.melriro.telematics.databinding.ViewDailyScoresBinding
import com.melriro.telematics.logbook.view.adapter.TripScoreNew
import com.melriro.telematics.network.api.scores.model.ScoreLocal
import com.melriro.telematics.preferences.FireStoreProvider

class DailyAdapter(
    private val fireStoreProvider: FireStoreProvider,
    private val onTripSelected: (tripId: String) -> Unit,
    private val onInfoButtonClick: () -> Unit
) : ListAdapter<DailyAdapter.DailyListItem, RecyclerView.ViewHolder>(diffUtil) {

    /**
     * The view type is fixed per subclass, so adding an item kind needs a new constant here and a
     * new branch in onCreateViewHolder.
     */
    sealed class DailyListItem(
        val viewType: Int
    ){
        data class Scores(val score: ScoreLocal?) : DailyListItem(VIEW_TYPE_SCORES)
        data class Trip(val trip: TripScoreNew) : DailyListItem(VIEW_TYPE_TRIP)

        companion object {
            const val VIEW_TYPE_SCORES = 0
            const val VIEW_TYPE_TRIP = 1
        }
    }

    companion object {
        /**
         * Both checks use data class equality. An item whose fields change is therefore treated as
         * a removed item plus an inserted one, not as a content change.
         */
        private val diffUtil = object : DiffUtil.ItemCallback<DailyListItem>() {
            override fun areItemsTheSame(oldItem: DailyListItem, newItem: DailyListItem) = oldItem == newItem

            override fun areContentsTheSame(oldItem: DailyListItem, newItem: DailyListItem) = oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull skips the bind instead of throwing when the position is outside the current
        // list.
        currentList.getOrNull(position)?.let { item ->
            if(holder is DailyScoresViewHolder && item is DailyListItem.Scores)
                holder.setScore(fireStoreProvider, item.score, onInfoButtonClick)
            else if (holder is LatestTripCardViewHolder && item is DailyListItem.Trip) {
                holder.setTrip(item.trip)
                // The listener is set again on every bind, so a recycled card reports the trip it
                // currently shows.
                holder.itemView.setOnClickListener {
                    onTripSelected(item.trip.tripId)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DailyListItem.VIEW_TYPE_SCORES -> {
                val binding =
                    ViewDailyScoresBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DailyScoresViewHolder(binding)
            }

            DailyListItem.VIEW_TYPE_TRIP -> {
                val binding =
                    ItemLatestTripCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LatestTripCardViewHolder(binding)
            }
            else -> {
                // Only the two constants reach this point through getItemViewType. Any other value
                // throws.
                throw IllegalStateException("Unexpected viewType $viewType")
            }
        }
    }
}
