/*
 * Lays out vehicles as horizontal cards in a RecyclerView, sizes each card from the screen width
 * and highlights the card whose vehicleId matches the globally selected vehicle.
 * onCreateViewHolder inflates a card, and onBindViewHolder fills it through VehicleViewHolder.bind
 * and wires the click callback. onViewAttachedToWindow sets the card's width on every attach.
 * Highlight state is read from Automobiles at bind time, so after the selection changes the list
 * must be rebound to recolor the cards.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.HorizontalVehicleItemBinding
import com.melriro.telematics.getDp
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal

class VehiclesAdapter(
    private val items: List<VehicleLocal>,
    private val onVehicleSelected: (item: VehicleLocal, itemView: View) -> Unit
) : RecyclerView.Adapter<VehiclesAdapter.VehicleViewHolder>() {

    companion object

    class VehicleViewHolder(private val binding: HorizontalVehicleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * size is the total item count and is used to recognise the last card.
         */
        fun bind(item: VehicleLocal, position: Int, size: Int) {
            // Position 0 is matched before size - 1, so a single card gets margins of 16 start and
            // 0 end. With 3 cards the start/end margins are 16/0, 8/0 and 8/16.
            when (position) {
                0 -> {
                    (binding.itemContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginStart = getDp(16)
                        marginEnd = getDp(0)
                        // Reassigning the params makes the view request a new layout with the
                        // changed margins.
                        binding.itemContainer.layoutParams = this
                    }
                }
                size - 1 -> {
                    (binding.itemContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginStart = getDp(8)
                        marginEnd = getDp(16)
                        binding.itemContainer.layoutParams = this
                    }
                }
                else -> {
                    (binding.itemContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginStart = getDp(8)
                        marginEnd = getDp(0)
                        binding.itemContainer.layoutParams = this
                    }
                }
            }
            binding.title.text = item.displayName
            binding.icon.setAvatarInformationNew(itemView.context, item)

            val selectedVehicle = Automobiles.getInstance().selectedVehicle
            // The selected card gets a white title on a blue tint and every other card gets the
            // reverse. Both branches set both colors so that a recycled holder's old state is
            // undone.
            if (selectedVehicle?.vehicleId == item.vehicleId) {
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )

                itemView.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.allianz_blue
                        )
                    )
            } else {
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.allianz_blue
                    )
                )

                itemView.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
            }
        }
    }

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position, items.size)
        // Set on each bind because holders are recycled. The lambda captures this position's item.
        holder.itemView.setOnClickListener {
            onVehicleSelected(item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        // attachToParent is false because RecyclerView adds the item view to itself.
        return VehicleViewHolder(
            HorizontalVehicleItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onViewAttachedToWindow(holder: VehicleViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Screen width minus two getDp(16) outer margins and one getDp(8) gap between the two
        // visible cards, then halved for two or more items. With 4 items: (width - getDp(32) -
        // getDp(8)) / 2.
        var itemWidth = Resources.getSystem().displayMetrics.widthPixels
        // Two or more items both subtract getDp(32) + getDp(8). Zero or one item subtracts only
        // the outer margins, and a single item keeps that full width instead of halving it.
        itemWidth -= when (items.size) {
            0, 1 -> getDp(16 * 2)
            2 -> getDp(16 * 2) + getDp(8)
            else -> {
                getDp(16 * 2) + getDp(8)
            }
        }
        if (items.size != 1) itemWidth /= 2

        // The width comes from the whole display, not the RecyclerView, and is applied again each
        // time a holder is attached.
        holder.itemView.layoutParams.let {
            it.width = itemWidth
            holder.itemView.layoutParams = it
        }
    }

    override fun getItemCount(): Int = items.size
}
