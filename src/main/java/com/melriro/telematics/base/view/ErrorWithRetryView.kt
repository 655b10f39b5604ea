/*
 * Compound view that shows an error message and an image above a refresh button, with the message
 * and image picked by ErrorType. bind sets the text and image for the type, then applies the
 * button state; bindErrorState changes only the button state. In LOADING the progress indicator is
 * visible and the button label is cleared; in LOADED the indicator is gone and the label is
 * restored from resources. init attaches the click callback.
 */
package com.melriro.telematics.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melriro.telematics.R
import com.melriro.telematics.databinding.ErrorContainerWithRetryBinding

class ErrorWithRetryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These start as the generic error and are overwritten on every bind call.
     */
    @StringRes
    private var errorStringRes = R.string.generic_error

    @DrawableRes
    private var errorImageRes = R.drawable.generic_error_image

    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this FrameLayout.
     */
    private val binding =
        ErrorContainerWithRetryBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(errorType: ErrorType, errorScreenState: ErrorScreenState) {
        val context = binding.root.context
        when (errorType) {
            ErrorType.GENERIC -> {
                errorStringRes = R.string.generic_error
                errorImageRes = R.drawable.generic_error_image
            }

            ErrorType.NETWORK -> {
                errorStringRes = R.string.error_network
                errorImageRes = R.drawable.error_network_image
            }
        }

        binding.errorText.setText(errorStringRes)
        binding.errorImage.setImageResource(errorImageRes)

        when (errorScreenState) {
            ErrorScreenState.LOADING -> {
                binding.buttonProgress.visibility = View.VISIBLE
                binding.refreshButton.setText("")
            }

            ErrorScreenState.LOADED -> {
                binding.buttonProgress.visibility = View.GONE
                binding.refreshButton.text = context.getString(R.string.internet_connection_screen_button_text)
            }
        }
        // Forces a new measure and redraw after the text, image and visibility changes.
        requestLayout()
        invalidate()
    }

    fun bindErrorState(errorScreenState: ErrorScreenState) {
        when (errorScreenState) {
            ErrorScreenState.LOADING -> {
                binding.buttonProgress.visibility = View.VISIBLE
                binding.refreshButton.setText("")
            }

            ErrorScreenState.LOADED -> {
                binding.buttonProgress.visibility = View.GONE
                binding.refreshButton.text = context.getString(R.string.internet_connection_screen_button_text)
            }
        }
    }

    /**
     * Each call replaces the previous click listener, so only the last callback passed in runs.
     */
    fun init(onRefreshButtonClick: () -> Unit) {
        binding.refreshButton.setOnClickListener {
            onRefreshButtonClick()
        }
    }

    enum class ErrorType {
        GENERIC,
        NETWORK,
    }

    enum class ErrorScreenState {
        LOADING,
        LOADED
    }
}
