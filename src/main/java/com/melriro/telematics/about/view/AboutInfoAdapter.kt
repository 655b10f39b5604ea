/*
 * Shows a fixed list of AboutItem as RecyclerView rows, one per item. Each view holder inflates
 * its own AboutItemBinding without attaching it to the parent, and the item count is the list
 * size. Binding writes the item's resolved title and its value into the row.
 */
package com.melriro.telematics.about.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.about.domain.AboutItem
import com.melriro.telematics.databinding.AboutItemBinding

class AboutInfoAdapter(private val data: List<AboutItem>) :
    RecyclerView.Adapter<AboutInfoAdapter.AboutItemViewHolder>() {

    override fun onBindViewHolder(holder: AboutItemViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutItemViewHolder {
        val binding =
            AboutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AboutItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class AboutItemViewHolder(private val vb: AboutItemBinding) :
        RecyclerView.ViewHolder(vb.root) {
        fun bind(data: AboutItem) {
            // title is a string resource id that is resolved through the row's resources, so it
            // follows the current configuration.
            vb.aboutTitle.text = vb.root.resources.getString(data.title)
            vb.aboutInfo.text = data.value
        }
    }
}
