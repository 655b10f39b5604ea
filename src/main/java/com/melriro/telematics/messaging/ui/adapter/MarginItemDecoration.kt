package com.melriro.telematics.messaging.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps marginPx around every item: left, right and bottom for all, top only for the first one, so
 * two neighbours are marginPx apart.
 */
class MarginItemDecoration(private val marginPx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = marginPx
        }
        outRect.left = marginPx
        outRect.right = marginPx
        outRect.bottom = marginPx
    }
}
