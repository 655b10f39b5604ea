/*
 * Shows a list of `GetStartContent` items as cards in a `RecyclerView`. Each view holder receives
 * the same click callback. Available items are fully opaque and clickable, while unavailable ones
 * are dimmed to 30% alpha and ignore taps.
 */
package com.melriro.telematics.getStarted

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.dashboard.getStart.GetStartContent
import com.melriro.telematics.databinding.GetStartItemBinding
import com.melriro.telematics.utility.fromHtml

class GetStartAdapter(data: List<GetStartContent>,
                      private val onClickListener: (GetStartContent) -> Unit) :
    RecyclerView.Adapter<GetStartAdapter.DataViewHolder>() {
    private val items = data

    class DataViewHolder(private val binding: GetStartItemBinding,
                         private val onClickListener: (GetStartContent) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Title text is parsed as HTML, the background and icon come from resource ids, and the
         * checkbox mirrors `isSelected`.
         */
        fun bind(data: GetStartContent) {
            with(binding) {
                title.text = data.title.fromHtml()
                imageBackground.setImageResource(data.imageURL)
                imageBackground.foreground
                image.setImageResource(data.icon)
                checkBox.isChecked = data.isSelected
                if(data.isAvailable) {
                    root.alpha = 1.0f
                    root.setOnClickListener {
                        onClickListener(data)
                    }
                } else {
                    root.alpha = 0.3f
                    // Holders are recycled, so the listener is cleared here; otherwise an
                    // unavailable item could keep a listener set for an earlier available one.
                    root.setOnClickListener(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        // `attachToRoot` is false because `RecyclerView` attaches item views itself.
        val binding = GetStartItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DataViewHolder(binding, onClickListener)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
