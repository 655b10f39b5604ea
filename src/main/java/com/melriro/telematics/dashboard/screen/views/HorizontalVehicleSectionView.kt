/*
 * Shows vehicles in a horizontal RecyclerView sorted by display name. initView builds the adapter
 * and routes each item click through handleVehicleClick. That method runs the caller's callback,
 * smooth-scrolls the tapped item into place and then refreshes the whole list.
 */
package com.melriro.telematics.dashboard.screen.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melriro.telematics.getDp
import com.melriro.telematics.databinding.HorizontalVehicleSectionViewBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal

class HorizontalVehicleSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        HorizontalVehicleSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The callback runs first, then the scroll and then the refresh, so any state the callback
     * changes is shown once the rows rebind.
     */
    private fun handleVehicleClick(
        function: (vehicle: VehicleLocal) -> Unit,
        horizontalVehicleSectionView: HorizontalVehicleSectionView,
        vehicle: VehicleLocal,
        view: View
    ) {
        function.invoke(vehicle)
        // Any exception from the scroll is printed and swallowed, so the list refresh below still
        // runs.
        try {
            horizontalVehicleSectionView.scrollToView(horizontalVehicleSectionView.binding.vehiclesList, view)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // notifyDataSetChanged makes every visible row bind again, not only the tapped one.
        horizontalVehicleSectionView.binding.vehiclesList.adapter?.let { adapter ->
            adapter.notifyDataSetChanged()
        }
    }

    private fun scrollToView(recyclerView: RecyclerView, view: View) {
        // Nothing scrolls unless the list uses a LinearLayoutManager.
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // If the view is not a current child of the list, this gives RecyclerView.NO_POSITION.
        val viewAdapterPosition = recyclerView.getChildAdapterPosition(view)
        val smoothScroller = OffsetSmoothScroller(recyclerView.context, getDp(16))
        smoothScroller.targetPosition = viewAdapterPosition
        linearLayoutManager.startSmoothScroll(smoothScroller)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun initView(
        vehicles: List<VehicleLocal>,
        onVehicleSelected: (vehicle: VehicleLocal) -> Unit,
    ) {
        // sortedBy returns a new sorted list and leaves the caller's list as it is; vehicles with
        // equal names keep their original order.
        val adapter =
            VehiclesAdapter(vehicles.sortedBy { it.displayName }) { vehicle, view ->
                handleVehicleClick(
                    onVehicleSelected,
                    this,
                    vehicle,
                    view
                )
            }
        binding.apply {
            vehiclesList.adapter = adapter
        }
    }

}
