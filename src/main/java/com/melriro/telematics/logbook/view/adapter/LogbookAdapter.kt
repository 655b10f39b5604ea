/*
 * Shows the logbook as one RecyclerView list of mixed rows: loading, date headers, trip cards,
 * pending-trip cards, a limit info header and bottom space. Each item's viewType picks the layout
 * that onCreateViewHolder inflates, and onBindViewHolder fills a holder only when the item's
 * subtype matches it. DiffUtil matches rows by getComparableId and compares their contents with
 * equals. The info header reads the collapsed flag from the state flow when it is bound.
 */
package com.melriro.telematics.logbook.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.ActivityLogbookHeaderBinding
import com.melriro.telematics.databinding.ItemBottomSpaceBinding
import com.melriro.telematics.databinding.ItemLatestTripCardBinding
import com.melriro.telematics.databinding.ItemLoadingBinding
import com.melriro.telematics.databinding.ItemPendingTripCardBinding
import com.melriro.telematics.databinding.LogbookInfoHeaderBinding
import com.melriro.telematics.logbook.view.LogbookView
import com.melriro.telematics.preferences.FireStoreProvider
import kotlinx.coroutines.flow.StateFlow

/**
 * The state flow is never collected here; only its current value is read during binding.
 */
internal class LogbookAdapter(
    private val viewSate: StateFlow<LogbookView.State>,
    private val fireStoreProvider: FireStoreProvider,
    private val onTripSelected: (listItem: LogbookListItem.Trip) -> Unit,
    private val onPendingTripInfo: () -> Unit,
    private val setCollapsed: (Boolean) -> Unit
) : ListAdapter<LogbookListItem, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<LogbookListItem>() {
            // Called only for pairs that areItemsTheSame accepted; when it returns false, that row
            // is rebound in place.
            override fun areContentsTheSame(oldItem: LogbookListItem, newItem: LogbookListItem): Boolean =
                oldItem == newItem

            // Rows with the same comparable id count as the same row, so an edit to an item is
            // shown as a change rather than a removal plus an insertion.
            override fun areItemsTheSame(oldItem: LogbookListItem, newItem: LogbookListItem): Boolean {
                return oldItem.getComparableId() == newItem.getComparableId()
            }
        }
    }

    /**
     * The item decides its own layout, and the value must be one of the constants handled in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside the current list binds nothing instead of throwing.
        currentList.getOrNull(position)?.also { model ->
            when {
                // A holder whose item has a different subtype is left unbound, and loading and
                // bottom-space holders have no branch here.
                holder is DateHeaderViewHolder -> {
                    if (model is LogbookListItem.DateHeader) {
                        holder.bind(model)
                    }
                }
                holder is TripViewHolder -> {
                    if (model is LogbookListItem.Trip) {
                        holder.bind(model, onTripSelected)
                    }
                }
                holder is PendingTripViewHolder -> {
                    if (model is LogbookListItem.PendingTrip) {
                        holder.bind(model, fireStoreProvider, onPendingTripInfo)
                    }
                }
                holder is LimitInfoHeaderViewHolder -> {
                    if (model is LogbookListItem.LimitInfoHeader) {
                        // The collapsed flag is read only at bind time, so after it changes the
                        // header shows the new value only once it is bound again.
                        holder.bind(viewSate.value.collapsed, model, setCollapsed)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            LogbookListItem.VIEW_TYPE_LOADING -> {
                LoadingViewHolder(ItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            LogbookListItem.VIEW_TYPE_DATE -> {
                DateHeaderViewHolder(ActivityLogbookHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            LogbookListItem.VIEW_TYPE_TRIP -> {
                TripViewHolder(ItemLatestTripCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            LogbookListItem.VIEW_TYPE_INFO -> {
                LimitInfoHeaderViewHolder(LogbookInfoHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            LogbookListItem.VIEW_TYPE_PENDING_TRIP -> {
                PendingTripViewHolder(ItemPendingTripCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            LogbookListItem.VIEW_TYPE_BOTTOM_SPACE -> {
                BottomSpaceHolder(ItemBottomSpaceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            else -> {
                // Any view type without a matching layout fails at once.
                throw IllegalStateException("Unexpected viewType $viewType")
            }
        }
    }
}
