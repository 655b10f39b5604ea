/*
 * Shows a menu tile with an icon and a title from MenuItem layout attributes, with an info icon as
 * the fallback. The tile can also show a status label. showActivatedLabel and showDeactivatedLabel
 * each make the label visible and set its text and background tint. Calling the other one later
 * overwrites these, so the last call decides what shows.
 */
package com.melriro.telematics.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.melriro.telematics.R
import com.melriro.telematics.databinding.MenuTileItemBinding

class MenuTileItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: MenuTileItemBinding = MenuTileItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MenuItem, 0, 0).apply {
            binding.title.text = getString(R.styleable.MenuItem_name)
            binding.icon.setImageResource(getResourceId(R.styleable.MenuItem_icon, R.drawable.ic_menu_item_info))
            recycle()
        }
    }

    /**
     * Positive text and tint; the label stays visible once either label method has run, since
     * nothing here hides it.
     */
    fun showActivatedLabel() {
        binding.label.visibility = View.VISIBLE
        binding.label.text = context.getString(R.string.menu_activated_label)
        binding.label.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.menu_label_positive_color))

    }

    /**
     * Negative text and tint, overwriting anything set by showActivatedLabel.
     */
    fun showDeactivatedLabel() {
        binding.label.visibility = View.VISIBLE
        binding.label.text = context.getString(R.string.menu_deactivated_label)
        binding.label.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.menu_label_negative_color))
    }
}
