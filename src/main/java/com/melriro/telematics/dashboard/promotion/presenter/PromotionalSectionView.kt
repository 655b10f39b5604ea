/*
 * A RecyclerView that shows promotional entries as a vertical list. The constructors only forward
 * to RecyclerView, and nothing is shown until drawPromoSection supplies the data and callbacks.
 */
package com.melriro.telematics.dashboard.promotion.presenter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.dashboard.promotion.data.PromotionalContent

class PromotionalSectionView : RecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each call builds a new adapter and layout manager, so calling it again with new data redraws
     * the whole list instead of updating single rows.
     */
    fun drawPromoSection(data: List<PromotionalContent>, onImageClick: (String) -> Unit, onLinkEventSend: (eventGroup: String, link: String) -> Unit) {
        val adapter = PromoSectionAdapter(data, onImageClick, onLinkEventSend)
        layoutManager = LinearLayoutManager(context)
        overScrollMode = View.OVER_SCROLL_NEVER
        this.adapter = adapter
    }
}
