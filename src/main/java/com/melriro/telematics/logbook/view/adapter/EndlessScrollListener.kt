/*
 * Calls onLoadMore on every scroll event during which the list is scrolled to its last item.
 */
package com.melriro.telematics.logbook.view.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val onLoadMore: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount: Int = layoutManager.itemCount
        val pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()

        if (totalItemCount > 0) {
            // Example: with 20 items, 5 attached children and the first visible at position 15, 5
            // + 15 = 20 >= 20, so loading is requested.
            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                // findFirstVisibleItemPosition returns -1 when no item is visible, and that case
                // is skipped.
                if (pastVisibleItems >= 0) {
                    onLoadMore()
                }
            }
        }
    }
}
