/*
 * Renders a list of LearnMoreItems in a RecyclerView, one row each with an image, a name and a
 * description. Each view holder inflates its own item binding, and assigning itemList redraws
 * every row.
 */
package com.melriro.telematics.dashboard.learnmore.presenter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreItem
import com.melriro.telematics.databinding.LearnMoreSectionItemBinding

class LearnMoreSectionAdapter :
    RecyclerView.Adapter<LearnMoreSectionAdapter.LearnMoreSectionViewHolder>() {

    var itemList: List<LearnMoreItem> = emptyList()
        set(value) {
            field = value
            // Every assignment refreshes all rows with no diffing, so pass the full new list at
            // once.
            notifyDataSetChanged()
        }

    class LearnMoreSectionViewHolder(
        private val binding: LearnMoreSectionItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LearnMoreItem) {
            // Both branches set the typeface because holders are reused; a row that was bold would
            // otherwise stay bold for a plain item.
            if (item.isItemNameBold) {
                binding.learnMoreItemName.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                binding.learnMoreItemName.setTypeface(Typeface.DEFAULT)
            }
            binding.learnMoreItemImage.setImageResource(item.imageResource)
            binding.learnMoreItemName.text = item.itemName
            binding.learnMoreItemDescription.text = item.itemDescription
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnMoreSectionViewHolder {
        val binding = LearnMoreSectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LearnMoreSectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LearnMoreSectionViewHolder, position: Int) {
        // The position stays below getItemCount, which reads the same list.
        holder.bind(itemList[position])
    }

    override fun getItemCount() = itemList.size
}
