package com.melriro.telematics.preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.tripdetection.TripDetectionManager
import com.melriro.utility.log.Log

class DataAdapter(val tdm: TripDetectionManager) :
    RecyclerView.Adapter<DataAdapter.ViewHolder>() {
    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    class ViewHolder(v: CheckBox) : RecyclerView.ViewHolder(v)

    /**
     * Each entry is a feature id passed to tdm.
     */
    var dataSet: MutableList<Int> = mutableListOf()

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder
                (parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_recycler_checkbox, parent, false) as CheckBox

        return ViewHolder(v)
    }

    private fun handleItemClick(holder: ViewHolder, v: View) {
        when (v) {
            is CheckBox -> {
                // Uses adapterPosition at click time because recycled holders may no longer sit at
                // the position they were bound to.
                Log.Debug("GTAPreferenceFragment", "Toggling feature ${dataSet[holder.adapterPosition]}")
                tdm.toggleFeature(v.context, dataSet[holder.adapterPosition], v.isChecked)
                // Reads the state back from tdm so the checkbox shows what was actually applied,
                // not just what the tap set.
                v.isChecked = tdm.isFeatureEnabled(dataSet[holder.adapterPosition])
            }
        }
    }
    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            when(this) {
                is CheckBox -> {
                    this.text = tdm.getFeatureName(dataSet[position])
                    // Clears any listener left on a recycled view, so setting isChecked below
                    // cannot fire it.
                    this.setOnCheckedChangeListener(null)
                    this.isChecked = tdm.isFeatureEnabled(dataSet[position])
                    // A click listener fires only on user taps, never on the programmatic
                    // isChecked above.
                    holder.itemView.setOnClickListener { view -> handleItemClick(holder, view) }
                }
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size
}
