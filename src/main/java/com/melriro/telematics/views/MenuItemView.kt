/*
 * Shows a menu row with an icon and a title, both read from MenuItem theme attributes. When no
 * attributes are given, the row keeps the layout defaults. disableFeature dims the row and routes
 * its clicks to a caller-supplied handler. setTitle replaces the title as plain text.
 */
package com.melriro.telematics.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.melriro.telematics.R
import com.melriro.telematics.databinding.MenuItemBinding

class MenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var isFeatureEnabled: Boolean = true

    private val binding: MenuItemBinding = MenuItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {

        // Without attributes nothing is styled, and the try/finally ensures the typed array is
        // recycled even if reading fails.
        attrs?.let {
            context.theme.obtainStyledAttributes(
                it, R.styleable.MenuItem, 0, 0).apply {
                try {
                    binding.title.text  = getString(R.styleable.MenuItem_name)
                    binding.icon.setImageResource(getResourceId(R.styleable.MenuItem_icon, R.drawable.ic_menu_item_info))
                } finally {
                    recycle()
                }
            }
        }

    }

    /**
     * Dims the icon, title and arrow to 30 percent opacity, and replaces any existing click
     * listener with the given callback.
     */
    fun disableFeature(clickListener: () -> Unit) {
        binding.icon.alpha = 0.3f
        binding.title.alpha = 0.3f
        binding.iconArrow.alpha = 0.3f
        setOnClickListener { clickListener.invoke() }
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
