/*
 * Custom LinearLayout that shows an icon beside a description, styled once from XML attributes
 * when it is inflated. All three constructors lead to the primary one. Its init block inflates the
 * layout into this view and, when attributes are passed, applies infoType styling and infoText.
 * After construction, setText is the only way to change the description.
 */
package com.melriro.telematics.authentication.onboarding.activation.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.melriro.telematics.R
import com.melriro.telematics.databinding.InfoViewBinding

import unnamed.setHtmlText

@SuppressLint("CustomViewStyleable")
@StabilityInferred(parameters = 0)
class InfoView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init before any attribute handling, because every styling step writes to its
     * child views.
     */
    private val binding: InfoViewBinding

    constructor(context: Context) : this (context, null)

    constructor(context: Context, attrs: AttributeSet?) : this (context, attrs, 0)

    init {
        // attachToRoot is true, so the inflated children are added directly to this LinearLayout.
        binding = InfoViewBinding.inflate(LayoutInflater.from(this.context), this, true)


        // Skipped when the view is built from code with no AttributeSet, which leaves the layout's
        // own defaults.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.InfoView)

            if (typedArray.hasValue(R.styleable.InfoView_infoType)) {
                // The default 2 is never used, because hasValue was checked first. A value outside
                // 0..3 matches no branch and keeps the layout's default colours and icon.
                val type = typedArray.getInt(R.styleable.InfoView_infoType, 2)
                when (type) {
                    0 -> {
                        binding.infoContainer.background.setTint(resources.getColor(R.color.info_view_success_background, null))
                        binding.description.setTextColor(resources.getColor(R.color.info_view_success_text, null))
                        binding.icon.setImageResource(R.drawable.ic_confirm)
                    }
                    1 -> {
                        binding.infoContainer.background.setTint(resources.getColor(R.color.info_view_error_background, null))
                        binding.description.setTextColor(resources.getColor(R.color.info_view_error_text, null))
                        binding.icon.setImageResource(R.drawable.ic_error)
                    }
                    2 -> {
                        binding.infoContainer.background.setTint(resources.getColor(R.color.info_view_info_background, null))
                        binding.description.setTextColor(resources.getColor(R.color.info_view_info_text, null))
                        binding.icon.setImageResource(R.drawable.ic_info)
                    }
                    3 -> {
                        // Type 3 reuses the info text colour and icon but removes the container
                        // background entirely.
                        binding.infoContainer.background = null
                        binding.description.setTextColor(resources.getColor(R.color.info_view_info_text, null))
                        binding.icon.setImageResource(R.drawable.ic_info)
                    }
                }
            }

            if (typedArray.hasValue(R.styleable.InfoView_infoText)) {
                binding.description.text = typedArray.getString(R.styleable.InfoView_infoText)
            }

            // Must come after both reads, because a TypedArray must not be used once it is
            // recycled.
            typedArray.recycle()
        }
    }

    /**
     * Sets the description of this [InfoView] as HTML text.
     *
     * @param string The text to set as the description.
     */
    fun setText(string: CharSequence) {
        binding.description.setHtmlText(string.toString())
    }

    companion object
}
