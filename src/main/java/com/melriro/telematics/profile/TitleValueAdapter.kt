/*
 * Shows title/value pairs in a RecyclerView. Each row inflates its own binding and writes the
 * item's title and value into two text views. New rows are appended by submitting a fresh list,
 * which DiffUtil compares with the previous one.
 */
package com.melriro.telematics.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.TitleValueItemBinding
import com.melriro.telematics.profile.model.TitleValueItem

class TitleValueAdapter : ListAdapter<TitleValueItem, TitleValueAdapter.TitleValueViewHolder>(itemDiffCallback) {

    class TitleValueViewHolder(private val binding: TitleValueItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: TitleValueItem) {
            binding.title.setText(data.title)
            binding.info.setText(data.value)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleValueViewHolder =
        TitleValueViewHolder(TitleValueItemBinding.inflate(LayoutInflater.from(parent.context) , parent , false))

    override fun onBindViewHolder(holder: TitleValueViewHolder, position: Int) {
        val item = currentList[position]

        holder.bind(item)
    }

    fun addItem(item: TitleValueItem) {
        // A new list is built because submitting the same list instance again would not start a
        // diff; the item lands at the end.
        submitList(currentList + item)
    }

    companion object {
        private val itemDiffCallback = object : DiffUtil.ItemCallback<TitleValueItem>() {
            // Rows are matched by title alone, so items sharing a title count as one row.
            override fun areItemsTheSame(oldItem: TitleValueItem, newItem: TitleValueItem): Boolean =
                oldItem.title == newItem.title

            override fun areContentsTheSame(oldItem: TitleValueItem, newItem: TitleValueItem): Boolean =
                oldItem.title == newItem.title && oldItem.value == newItem.value
        }
    }
}
