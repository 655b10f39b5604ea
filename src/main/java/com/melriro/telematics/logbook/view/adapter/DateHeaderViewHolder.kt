/*
 * Shows a logbook date header row, formatting the item's date in the locale's full date style and
 * in the item's own time zone.
 */
package com.melriro.telematics.logbook.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.ActivityLogbookHeaderBinding
import java.text.DateFormat

class DateHeaderViewHolder(private val binding: ActivityLogbookHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: LogbookListItem.DateHeader) = with(binding) {
        logbookHeaderText.text =
            DateFormat.getDateInstance(DateFormat.FULL).let { format ->
                format.timeZone = item.timeZone
                // A fresh formatter per bind keeps each item's time zone from affecting other
                // rows.
                format.format(item.date)
            }
    }
}
