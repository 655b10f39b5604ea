/*
 * Shows a distracted-driving item as an icon and a title. Both come from DDItem layout attributes,
 * and the icon falls back to a headset drawable. The attribute array is recycled right after
 * reading. setTitle later replaces the title, rendering it as HTML.
 */
package com.melriro.telematics.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.melriro.telematics.R
import com.melriro.telematics.databinding.DdItemBinding

import unnamed.setHtmlText

class DistractedDrivingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DdItemBinding = DdItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.DDItem, 0, 0).apply {
            binding.title.text = getString(R.styleable.DDItem_itemTitle)
            binding.icon.setImageResource(getResourceId(R.styleable.DDItem_iconRef, R.drawable.icon_dd_headset))
            recycle()
        }
    }

    /**
     * Unlike the plain-text title from XML, this routes through setHtmlText.
     */
    fun setTitle(title: String) {
        binding.title.setHtmlText(title)
    }
}
