/*
 * Renders a list of vehicle users as tappable rows, each showing the user's full name and avatar,
 * and tints the single row whose user id equals selectedDriverId. The adapter holds the list, the
 * selected id and the callback, and hands all three to each holder's bind. Taps go out through
 * onDriverSelected but never move the highlight, because selectedDriverId is fixed when the
 * adapter is built.
 */
package com.melriro.telematics.trips.details.userselector

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.databinding.UserSelectorItemBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleUserLocal

class DriverSelectorAdapter(
    private val items: List<VehicleUserLocal>,
    private val selectedDriverId: Int?,
    private val onDriverSelected: (VehicleUserLocal) -> Unit,
) : RecyclerView.Adapter<DriverSelectorAdapter.VehicleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = UserSelectorItemBinding.inflate(inflater, parent, false)
        return VehicleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        holder.bind(items[position], selectedDriverId, onDriverSelected)
    }

    override fun getItemCount(): Int = items.size

    companion object

    class VehicleViewHolder(private val binding: UserSelectorItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: VehicleUserLocal,
            selectedDriverId: Int?,
            onDriverSelected: (VehicleUserLocal) -> Unit,
        ) {
            binding.title.text = item.fullName
            binding.icon.setAvatarInformationNew(itemView.context, item)

            // Set again on every bind so that a recycled row reports the item it currently shows.
            binding.itemContainer.setOnClickListener {
                onDriverSelected(item)
            }

            val userId = item.userId.toInt()
            // Both branches set a tint, so a recycled row never keeps an earlier highlight; for
            // example, a userId that converts to 7 with selectedDriverId 7 gets user_selector_bg,
            // while a null selection leaves every row white.
            if (selectedDriverId == null || selectedDriverId != userId) {
                binding.itemContainer.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
            } else binding.itemContainer.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.user_selector_bg))
        }
    }
}
