/*
 * Smooth-scrolls a RecyclerView so the target item's start aligns with the start edge, then shifts
 * it by a fixed extra amount.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

class OffsetSmoothScroller(
    context: Context, private val extraOffset: Int,
) : LinearSmoothScroller(context) {

    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        // For example, a base distance of 120 with an extraOffset of -16 scrolls 104.
        return super.calculateDxToMakeVisible(view, snapPreference) + extraOffset
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
