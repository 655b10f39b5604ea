/*
 * Shows a badge-style card prompting the user to update the app. init sets the card's badge
 * background, and showSection fills in its texts and wires its two buttons. The title and button
 * labels come from fireStoreProvider, while the description is the caller's messageText; all of
 * them are set through setHtmlText.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.content.res.ResourcesCompat

import com.melriro.telematics.R
import com.melriro.telematics.dashboard.invitations.BaseBadgeLayout
import com.melriro.telematics.databinding.UpdateAppSectionViewBinding
import com.melriro.telematics.preferences.FireStoreProvider

import kotlin.jvm.JvmOverloads

import unnamed.setHtmlText

class UpdateAppSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBadgeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view.
     */
    private val binding = UpdateAppSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Set the badge drawable
        val backgroundDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_update_app_card, null)
        setBadgeDrawable(backgroundDrawable)
    }

    /**
     * Each call replaces all texts and both click listeners, so it can be called again to refresh
     * the card.
     */
    fun showSection(onCloseClicked: () -> Unit, onMoreClicked: () -> Unit, messageText: String, fireStoreProvider: FireStoreProvider) {
        binding.updateAppCardDescription.setHtmlText(messageText)
        binding.updateAppCardTitle.setHtmlText(fireStoreProvider.getString(R.string.dashboard_new_app_version_title))
        
        binding.updateAppGoToMarketButton.apply {
            setHtmlText(fireStoreProvider.getString(R.string.dashboard_new_app_version_go_to_market_button_android))
            setOnClickListener { onMoreClicked.invoke() }
        }

        binding.updateAppCloseButton.apply {
            setHtmlText(fireStoreProvider.getString(R.string.dashboard_new_app_version_close_button))
            setOnClickListener { onCloseClicked.invoke() }
        }
    }
}
