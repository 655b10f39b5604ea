/*
 * Lists "What's new" entries in a RecyclerView, each row showing an HTML title, an HTML
 * description and an optional icon. Setting itemList replaces the whole backing list and redraws
 * every row. Each view holder hides any part whose text or icon is empty, so rows only show the
 * content they have. Glide loads the icon into the row's image view, and it clears that view when
 * a row has no usable icon.
 */
package com.melriro.telematics.news

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melriro.telematics.databinding.WhatsNewItemBinding

import unnamed.gone
import unnamed.setHtmlText
import unnamed.visible

class WhatsNewRecyclerAdapter : RecyclerView.Adapter<WhatsNewRecyclerAdapter.WhatsNewViewHolder>() {

    /**
     * Read directly by onBindViewHolder and getItemCount. It should change only through itemList
     * so the adapter is notified.
     */
    private var items = emptyList<WhatsNewContent>()

    class WhatsNewViewHolder(private val binding: WhatsNewItemBinding) : RecyclerView.ViewHolder(binding.root) {
        // Because holders are reused, every branch sets visibility explicitly. Otherwise a row
        // could keep a view that an earlier item had shown or hidden.
        fun bind(item: WhatsNewContent) {
            with(binding) {
                if(item.title.isNotEmpty()) {
                    newsItemTitle.visible()
                    newsItemTitle.setHtmlText(item.title)
                } else newsItemTitle.gone()

                if(item.text.isNotEmpty()) {
                    newsItemDescription.visible()
                    newsItemDescription.setHtmlText(item.text)
                } else newsItemDescription.gone()

                // The icon is loaded only from a valid URL; otherwise newsItemImage is cleared
                // and hidden.
                if(item.icon.isNotEmpty() && URLUtil.isValidUrl(item.icon)) {
                    newsItemImage.visible()
                    val option = RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(30))
                    Glide.with(root.context).load(item.icon).apply(option).fitCenter().into(newsItemImage);
                } else {
                    // This cancels any load still pending for a reused image view, so an earlier
                    // item's icon cannot appear in this row.
                    Glide.with(root.context).clear(newsItemImage)
                    newsItemImage.gone()
                }
            }
        }
    }

    var itemList: List<WhatsNewContent>
        get() = items
        set(value) {
            // The list is swapped without diffing, and notifyDataSetChanged rebinds all visible
            // rows.
            items = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: WhatsNewViewHolder, position: Int) {
        // The position comes from the adapter and falls within items.size, which getItemCount
        // reports.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhatsNewViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = WhatsNewItemBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WhatsNewViewHolder(binding)
    }

    override fun getItemCount() = items.size
}
