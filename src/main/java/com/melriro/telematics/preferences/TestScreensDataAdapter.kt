/*
 * Shows a list of TestScreensElement entries as single TextView rows, each with its title and
 * click handler. The item count and the binding both read dataSet.
 */
package com.melriro.telematics.preferences

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R

class TestScreensDataAdapter : RecyclerView.Adapter<TestScreensViewHolder>() {

    /**
     * Assigning a new list sends no change notification, so rows already shown keep their old
     * binding until the RecyclerView rebinds them.
     */
    var dataSet: List<TestScreensElement> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestScreensViewHolder {
        return TestScreensViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_recycler_textview, parent, false) as TextView
        )
    }

    override fun onBindViewHolder(holder: TestScreensViewHolder, position: Int) {
        val view = holder.itemView
        when (view) {
            is TextView -> {
                val el = dataSet[position]
                view.text = el.title
                // A null handler removes any listener left on a recycled row.
                holder.itemView.setOnClickListener(el.onClickHandler)
            }
        }
    }

    override fun getItemCount(): Int = dataSet.size
}
