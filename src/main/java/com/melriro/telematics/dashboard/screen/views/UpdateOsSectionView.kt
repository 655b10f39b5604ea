/*
 * Shows a dismissible card warning about an outdated operating system. The badge drawable is set
 * once at construction, and the texts and click handlers are supplied later through showSection.
 * The title and both button labels come from fireStoreProvider.getString for fixed resource ids,
 * while the description is the caller's messageText. The buttons have no click handlers until
 * showSection runs.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.invitations.BaseBadgeLayout
import com.melriro.telematics.databinding.UpdateOsSectionViewBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

class UpdateOsSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseBadgeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view during
     * construction.
     */
    private val binding =
        UpdateOsSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBadgeDrawable(
            ResourcesCompat.getDrawable(
                resources, R.drawable.ic_old_os_card, null
            )
        )
    }

    fun showSection(
        onCloseClicked: () -> Unit,
        onMoreClicked: () -> Unit,
        messageText: String,
        fireStoreProvider: FireStoreProvider
    ) {
        binding.oldOsCardDescription.setHtmlText(messageText)

        binding.oldOsCardTitle.setHtmlText(
            fireStoreProvider.getString(R.string.dashboard_old_os_title)
        )

        binding.oldOsMoreInfoButton.setHtmlText(
            fireStoreProvider.getString(
                R.string.dashboard_old_os_more_info_button
            )
        )
        binding.oldOsMoreInfoButton.setOnClickListener {
            onMoreClicked()
        }

        binding.oldOsCloseButton.setHtmlText(
            fireStoreProvider.getString(
                R.string.dashboard_old_os_close_button
            )
        )
        binding.oldOsCloseButton.setOnClickListener {
            onCloseClicked()
        }
    }
}
