/*
 * Shows an array of vehicles as a RecyclerView list in which tapping a row passes that row's
 * vehicle to the listener given at construction. onCreateViewHolder inflates a row and gives it
 * that listener, and onBindViewHolder passes the vehicle at each position to bind. bind fills in
 * the icon, name and plate and attaches the click handler. Rows keep no selection state.
 */
package com.melriro.telematics.profile.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.VehicleItemBinding
import com.melriro.telematics.utils.formatCarNumber
import unnamed.visibleOrGone

class VehiclesAdapter(data: Array<Automobiles.Vehicle>, itemClickListener: (Automobiles.Vehicle) -> Unit) :
    RecyclerView.Adapter<VehiclesAdapter.VehicleViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this array, so each adapter position is the
     * array index.
     */
    private var vehicles: Array<Automobiles.Vehicle> = data
    private val clickListener = itemClickListener

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        val item = vehicles[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val binding =
            VehicleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VehicleViewHolder(binding, clickListener)
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    class VehicleViewHolder(vb: VehicleItemBinding, itemClickListener: (Automobiles.Vehicle) ->
    Unit) :
        RecyclerView.ViewHolder(vb.root) {
        private val binding = vb
        private val clickListener = itemClickListener

        private fun onItemClicked(holder: VehicleViewHolder, vehicle: Automobiles.Vehicle,
                                  view: View) {
            holder.clickListener(vehicle)
        }

        fun bind(data: Automobiles.Vehicle) {
            with(binding) {
                icon.setAvatarInformation(root.context, data)
                title.text = data.displayName
                // A null licensePlate gives null text through the safe call, and orEmpty turns it
                // into an empty string for the visibility check below.
                description.text = data.licensePlate?.formatCarNumber()
                description.visibleOrGone(data.licensePlate.orEmpty().isNotEmpty())
            }
            // Attached again on every bind so that a recycled holder reports the vehicle it now
            // shows.
            binding.root.setOnClickListener { view -> onItemClicked(this, data, view) }
        }
    }
}
