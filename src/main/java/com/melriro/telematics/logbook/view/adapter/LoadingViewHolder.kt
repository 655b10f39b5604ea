/*
 * Holds the row inflated from the item_loading layout; it binds no data.
 */
package com.melriro.telematics.logbook.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.ItemLoadingBinding

class LoadingViewHolder(binding: ItemLoadingBinding) : RecyclerView.ViewHolder(binding.root)
