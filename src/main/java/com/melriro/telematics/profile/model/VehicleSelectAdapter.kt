/*
 * Shows an array of vehicles as a checkable RecyclerView list and stores each row's selection in
 * the Vehicle object itself. onCreateViewHolder gives every holder the adapter's click listener,
 * and onBindViewHolder hands bind the vehicle at that position. A row click flips isSelected, and
 * the selection queries read the same array afterwards.
 */
package com.melriro.telematics.profile.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.VehicleSelectItemBinding
import com.melriro.telematics.utils.formatCarNumber
import unnamed.visibleOrGone

class VehicleSelectAdapter(
    data: Array<Automobiles.Vehicle>,
    itemClickListener: (Automobiles.Vehicle) -> Unit,
) :
    RecyclerView.Adapter<VehicleSelectAdapter.VehicleViewHolder>() {

    /**
     * Assigning the caller's array does not copy it, so clicks change isSelected on the caller's
     * own Vehicle objects as well.
     */
    private var vehicles: Array<Automobiles.Vehicle> = data
    private val clickListener = itemClickListener

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        val item = vehicles[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val binding =
            VehicleSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VehicleViewHolder(binding, clickListener)
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    /**
     * Keeps array order and returns an empty list when nothing is checked; with the second and
     * fourth vehicles checked it returns those two vehicleIds in that order.
     */
    fun getListOfSelectedIds(): List<String> {
        return vehicles.filter { it.isSelected }.map { it.vehicleId }
    }

    fun getSelectedIds(): Array<String> {
        return getListOfSelectedIds().toTypedArray()
    }

    fun hasSelectedItems(): Boolean {
        return vehicles.any { it.isSelected }
    }

    class VehicleViewHolder(
        vb: VehicleSelectItemBinding,
        itemClickListener: (Automobiles.Vehicle) -> Unit,
    ) :
        RecyclerView.ViewHolder(vb.root) {
        private val binding = vb
        private val clickListener = itemClickListener

        // Toggles the checkbox, stores the new selection state and notifies the listener.
        private fun onItemClicked(
            holder: VehicleViewHolder,
            vehicle: Automobiles.Vehicle,
            view: View,
        ) {
            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
            vehicle.isSelected = holder.binding.checkBox.isChecked
            holder.clickListener(vehicle)
        }

        fun bind(data: Automobiles.Vehicle) {
            with(binding) {
                icon.setAvatarInformation(root.context, data)
                title.text = data.displayName
                description.text = data.licensePlate?.formatCarNumber()
                description.visibleOrGone(data.licensePlate.orEmpty().isNotEmpty())
                // Restores the stored state on every bind, because a recycled holder would
                // otherwise still show the previous vehicle's checkbox.
                checkBox.isChecked = data.isSelected
            }
            // The listener is set again on each bind so that a click acts on the vehicle the row
            // shows now.
            binding.root.setOnClickListener { view ->
                onItemClicked(this, data, view)
            }
        }
    }
}
