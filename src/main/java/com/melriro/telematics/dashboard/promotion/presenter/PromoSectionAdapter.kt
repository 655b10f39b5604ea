/*
 * Binds a fixed list of promotional entries into RecyclerView rows, one row per entry in list
 * order. onCreateViewHolder gives both callbacks to each holder, onBindViewHolder passes the entry
 * and whether it is the last row, and bind shows or hides the title, message, image and link views
 * from the entry's fields. An image click passes the video URL to onImageClick. A link click opens
 * the link with an ACTION_VIEW intent, and onLinkSendEvent is called only for links that are not
 * track links.
 */
package com.melriro.telematics.dashboard.promotion.presenter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.TrackLinkNavigation
import com.melriro.analytics.core.event.isTrackLink
import com.melriro.analytics.core.event.modifyLink
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.promotion.LinkTools
import com.melriro.telematics.dashboard.promotion.data.PromotionalContent
import com.melriro.telematics.databinding.PromotionalViewItemBinding
import java.net.URL
import unnamed.gone
import unnamed.setHtmlText
import unnamed.visible

class PromoSectionAdapter(
    private val data: List<PromotionalContent>,
    private val onImageClick: (String) -> Unit,
    private val onLinkSendEvent: (String, String) -> Unit
) : RecyclerView.Adapter<PromoSectionAdapter.PromoSectionViewHolder>() {

    companion object {
        private const val TAG = "PromoSectionAdapter"
    }

    override fun onBindViewHolder(holder: PromoSectionViewHolder, position: Int) {
        // A failure while binding one row is logged rather than thrown, so that row's views stay
        // as far as bind got.
        try {
            // Only the final position hides the divider; with 3 entries, position 2 is the last
            // item.
            val isLastItem = (position == data.size - 1)
            holder.bind(data[position], isLastItem)
        } catch (e: Exception) {
            Log.e(TAG, "Unable to bind PromoSectionViewHolder $e")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoSectionViewHolder {
        val view = PromotionalViewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PromoSectionViewHolder(view, onImageClick, onLinkSendEvent)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class PromoSectionViewHolder(
        vb: PromotionalViewItemBinding,
        private val onImageClick: (String) -> Unit,
        private val onLinkSendEvent: (String, String) -> Unit
    ) : RecyclerView.ViewHolder(vb.root) {

        private val binding = vb

        /**
         * Every section sets its visibility both ways because holders are reused; a row that
         * showed a title for one entry must hide it for an entry with an empty title.
         */
        fun bind(data: PromotionalContent, lastItem: Boolean) {
            if (data.title.isNotEmpty()) {
                binding.promoTitle.visible()
                binding.promoTitle.setHtmlText(data.title)
            } else {
                    binding.promoTitle.gone()
            }

            if (data.message.isNotEmpty()) {
                binding.promoMessage.visible()
                binding.promoMessage.setHtmlText(data.message)
            } else {
                binding.promoMessage.gone()
            }

            // The image view becomes visible in onResourceReady and gone in onLoadFailed, so its
            // state follows the outcome of the load.
            if (data.imageURL.isNotEmpty() && URLUtil.isValidUrl(data.imageURL)) {
                // CenterCrop runs before RoundedCorners, so the 30-pixel corner radius is applied
                // to the already cropped image.
                val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(30))
                Glide.with(binding.root.context)
                    .load(data.imageURL)
                    .apply(requestOptions)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.promoImage.visible()
                            // The click handler is set only after a successful load; without a
                            // valid video URL both the listener and clickability are cleared, so a
                            // reused view cannot fire the previous entry's handler.
                            if (data.videoURL.isNotEmpty() && URLUtil.isValidUrl(data.videoURL)) {
                                binding.promoImage.setOnClickListener { view ->
                                    onImageClick(data.videoURL)
                                }
                            } else {
                                binding.promoImage.setOnClickListener(null)
                                binding.promoImage.isClickable = false
                            }
                            // Returning false lets Glide go on to put the drawable into the view
                            // given to into().
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.promoImage.gone()
                            return false
                        }
                    })
                    .into(binding.promoImage)
            } else {
                binding.promoImage.gone()
            }

            if (data.linkText.isNotEmpty() && data.link.isNotEmpty() && URLUtil.isValidUrl(data.link)) {
                binding.promoLink.visible()
                binding.promoLink.setHtmlText(data.linkText)
                binding.promoLink.paint?.isUnderlineText = true
                binding.promoLink.setOnClickListener { view ->

                    val link = if (data.requiresUserId) {
                        LinkTools.addAZiD(data.link)
                    } else {
                        data.link
                    }

                    // For track links, the activity is started inside the modifyLink callback with
                    // the link that callback supplies, and onLinkSendEvent is not called.
                    if (link.isTrackLink()) {
                        link.modifyLink { modifiedLink ->
                            val linkToOpen = if (modifiedLink != null && data.analyticsEvent.isNotEmpty() && modifiedLink.isNotEmpty() && modifiedLink.contains("adobe_mc")) {
                                // Slashes in the page id become %2F, the percent-encoding of a
                                // slash, so the id travels as one value.
                                val referrerUrl = binding.root.context.getString(R.string.dashboard_page_id)
                                val event = TrackLinkNavigation(data.analyticsEvent,referrerUrl.replace("/","%2F"), URL(link))
                                val linkParams = event.getDataToLink()
                                var url = modifiedLink
                                // Each pair is appended as &key=value exactly as given; a link
                                // ending in ?a=1 with params {b=2} becomes ?a=1&b=2.
                                linkParams.forEach { param ->
                                    url += "&${param.key}=${param.value}"
                                }
                                url
                            } else  {
                                modifiedLink
                            }
                            Log.d("PromoSectionAdapter", "Final url = $linkToOpen")
                            val uri = Uri.parse(linkToOpen)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            binding.root.context.startActivity(intent)
                        }
                    } else {
                        // Non-track links report the analytics event together with the final link
                        // before the ACTION_VIEW intent is started.
                        onLinkSendEvent(data.analyticsEvent, link)

                        val uri = Uri.parse(link)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        binding.root.context.startActivity(intent)
                    }
                }
            } else {
                binding.promoLink.gone()
            }

            // This is set on every bind because a reused row that was last may now sit in the
            // middle.
            binding.bottomLine.visibility = if (lastItem) View.GONE else View.VISIBLE
        }
        
    }
}
