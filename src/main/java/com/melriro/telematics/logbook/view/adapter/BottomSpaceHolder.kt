/*
 * Holds the row inflated from the item_bottom_space layout; it binds no data.
 */
package com.melriro.telematics.logbook.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.ItemBottomSpaceBinding

class BottomSpaceHolder(binding: ItemBottomSpaceBinding) : RecyclerView.ViewHolder(binding.root)
