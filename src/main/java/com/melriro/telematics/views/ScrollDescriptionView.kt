/*
 * Inflates a fixed scrollable description layout into itself, supporting every standard view
 * constructor.
 */
package com.melriro.telematics.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.melriro.telematics.databinding.ScrollInfoLayoutBinding

class ScrollDescriptionView : ConstraintLayout {

    /**
     * Property initializers run after the chosen superclass constructor, so context is available
     * for inflation whichever constructor is used.
     */
    private val binding = ScrollInfoLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
