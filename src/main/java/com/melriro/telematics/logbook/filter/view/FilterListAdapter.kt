/*
 * Shows a list of checkable rows, each with an avatar, a title and a checkbox, and keeps its own
 * copy of the rows. When a row is toggled, the adapter first stores the new state in that copy and
 * then reports it through onItemChecked, so rows that scroll back into view show what the user
 * picked. setData replaces the whole list, and clearSelection unticks every row without calling
 * onItemChecked.
 */
package com.melriro.telematics.logbook.filter.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.views.AvatarCheckBoxViewHolder
import com.melriro.telematics.views.BaseAvatarImageView
import com.melriro.telematics.views.CheckBoxViewHolder

class FilterListAdapter(
    private val onItemChecked: (id: String, isChecked: Boolean) -> Unit
) : RecyclerView.Adapter<CheckBoxViewHolder>() {

    data class FilterListItem(
        val id: String,
        val avatarInformation: BaseAvatarImageView.AvatarInformation,
        val title: String,
        val isChecked: Boolean
    )

    private val items = mutableListOf<FilterListItem>()

    override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
        val item = items[position]

        holder.textView.text = item.title
        /**
         * A recycled holder still has the previous row's listener, so it is removed before
         * isChecked is set; otherwise setting the state would report a change for the wrong item.
         */
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = item.isChecked
        holder.checkBox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            val index = items.indexOfFirst { it.id == item.id }
            if (index != -1) items[index] = items[index].copy(isChecked = isChecked)
            onItemChecked(item.id, isChecked)
        }

        /**
         * This cast works because onCreateViewHolder only ever creates AvatarCheckBoxViewHolder.
         */
        val avatarItem = holder as AvatarCheckBoxViewHolder
        avatarItem.avatarView.setAvatarInformation(avatarItem.avatarView.context, item.avatarInformation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder =
        AvatarCheckBoxViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_logbook_filter,
                    parent,
                    false
                )
        )

    override fun getItemCount(): Int = items.size

    fun setData(data: List<FilterListItem>) {
        items.apply {
            clear()
            addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * No onItemChecked call happens here: rebinding detaches each listener before it sets the
     * unchecked state.
     */
    fun clearSelection() {
        val cleanedList = mutableListOf<FilterListItem>()
        items.forEach { cleanedList.add(it.copy(isChecked = false)) }

        items.apply {
            clear()
            addAll(cleanedList)
        }
        notifyDataSetChanged()
    }
}
