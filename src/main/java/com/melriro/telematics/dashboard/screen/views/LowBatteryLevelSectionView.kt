/*
 * Shows a dismissible low-battery card inside a BaseBadgeLayout. The badge drawable is set once at
 * construction, and the texts and button actions are supplied later. showSection fills in the
 * description from the caller's message and the title and button labels from fireStoreProvider
 * lookups keyed by string resource ids, rendering each as HTML through setHtmlText. It then wires
 * the close and more-info buttons to the caller's callbacks.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.invitations.BaseBadgeLayout
import com.melriro.telematics.databinding.LowBatteryLevelSectionViewBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created both from code and from XML inflation.
 */
class LowBatteryLevelSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBadgeLayout(context, attrs, defStyleAttr) {

    private val binding: LowBatteryLevelSectionViewBinding =
        LowBatteryLevelSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBadgeDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_low_battery_card,
                null
            )
        )
    }

    fun showSection(
        onCloseClicked: () -> Unit,
        onMoreClicked: () -> Unit,
        messageText: String,
        fireStoreProvider: FireStoreProvider,
    ) {
        binding.lowBatteryCardDescription.setHtmlText(messageText)
        binding.lowBatteryCardTitle.setHtmlText(fireStoreProvider.getString(R.string.dashboard_low_battery_title))
        binding.lowBatteryCardCloseButton.setHtmlText(fireStoreProvider.getString(R.string.dashboard_low_battery_close_button))
        binding.lowBatteryCardCloseButton.setOnClickListener { onCloseClicked() }
        binding.lowBatteryCardMoreInfoButton.setHtmlText(fireStoreProvider.getString(R.string.dashboard_low_battery_more_info_button))
        binding.lowBatteryCardMoreInfoButton.setOnClickListener { onMoreClicked() }
    }
}
