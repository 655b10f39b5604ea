/*
 * Shows a fixed list of vehicles in a RecyclerView, tints the row whose vehicleId equals
 * selectedVehicleId and reports taps through onVehicleSelected. The list, the selection and the
 * callback are set only in the constructor, so showing another selection needs a new adapter. Each
 * holder inflates its own row binding, and bind rewrites every view state on each call because
 * holders are reused.
 */
package com.melriro.telematics.vehicleselector

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.databinding.VehicleSelectorItemBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.utils.formatCarNumber
import java.util.Locale

class VehicleSelectorAdapter(
    private val items: List<VehicleLocal>,
    private val selectedVehicleId: String?,
    private val onVehicleSelected: (VehicleLocal) -> Unit
) : RecyclerView.Adapter<VehicleSelectorAdapter.VehicleViewHolder>() {

    companion object {}

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): VehicleViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = VehicleSelectorItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VehicleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        holder.bind(items[position], selectedVehicleId, onVehicleSelected)
    }

    override fun getItemCount(): Int = items.size

    class VehicleViewHolder(private val itemBinding: VehicleSelectorItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(
            item: VehicleLocal,
            selectedVehicleId: String?,
            onVehicleSelected: (VehicleLocal) -> Unit
        ) {
            with(itemBinding) {
                // Set information to field
                title.setText(item.displayName)
                if (item.plate != null) {
                    // Visibility is set in both branches, so a reused holder that last showed a
                    // plated vehicle does not keep that plate visible.
                    subTitle.visibility = View.VISIBLE
                    // Locale.ROOT keeps the uppercase result the same on every device locale.
                    subTitle.setText(item.plate?.formatCarNumber()?.uppercase(Locale.ROOT))
                } else {
                    subTitle.visibility = View.GONE
                }

                // set vehicle icon
                icon.setAvatarInformationNew(itemView.context, item)

                // set click listener for itemview
                itemContainer.setOnClickListener {
                    // The listener is set again on every bind, so it captures this item rather
                    // than one from an earlier binding.
                    onVehicleSelected(item)
                }

                // set background for item
                if (selectedVehicleId == item.vehicleId) {
                    // A null selectedVehicleId tints no row unless a vehicleId is also null; both
                    // branches set a tint so reused rows lose an old highlight.
                    itemContainer.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.vehicle_selector_bg
                        )
                    )
                } else {
                    itemContainer.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
                }
            }
        }
    }
}
