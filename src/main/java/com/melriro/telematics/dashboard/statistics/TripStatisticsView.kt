/*
 * Shows one trip's statistics by inflating the item layout into this FrameLayout. drawTrip binds a
 * trip and forwards the item's selection callback.
 */
package com.melriro.telematics.dashboard.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melriro.telematics.databinding.ItemTripStatisticsBinding
import com.melriro.telematics.network.api.logbook.model.Trip

internal class TripStatisticsView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0,

    ) : FrameLayout(context, attrs, defStyleAttr){

    /**
     * attachToRoot is true, so the inflated layout becomes a child of this view as soon as the
     * view is constructed.
     */
    private val binding = ItemTripStatisticsBinding.inflate(LayoutInflater.from(context), this, true)

    fun drawTrip(item: Trip, onTripSelected: (Trip) -> Unit) {

        binding.bind(item) { onTripSelected(it) }

        // Requests a new layout and a redraw so the newly bound content is measured and drawn.
        requestLayout()
        invalidate()
    }
}
