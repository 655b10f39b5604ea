/*
 * Shows a non-cancelable bonus popup for a medal, with the medal image, a title and body fetched
 * through fireStoreProvider, and a close button. Callers use show, which stores the medal and
 * finish callback and adds the fragment under TAG unless one is already present. onCreateDialog
 * then builds the content from those fields, and onCreateView makes the window transparent and
 * blocks cancelling. Closing runs the callback and dismisses the dialog, and onDestroyView drops
 * the binding, callback and medal.
 */
package com.melriro.telematics.awards

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melriro.telematics.R
import com.melriro.telematics.databinding.DialogFragmentBonusBinding
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.android.inject
import unnamed.setHtmlText

class BonusDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "BonusDialogFragment"
    }

    /**
     * Set only by show and read in onCreateDialog; both are kept in memory, not in fragment
     * arguments.
     */
    private var medal: BadgeLocal? = null
    private var onFinish: (() -> Unit)? = null

    private val fireStoreProvider: FireStoreProvider by inject()

    private var binding: DialogFragmentBonusBinding? = null

    /**
     * Maps the medal level to the bonus figure inserted into the title: GOLD gives "30", SILVER
     * "20", BRONZE "10", and any other level or a null medal gives "0".
     */
    private fun getBonusValue(medal: BadgeLocal?) = when (medal?.level) {
        BadgeLevel.GOLD -> "30"
        BadgeLevel.SILVER -> "20"
        BadgeLevel.BRONZE -> "10"
        else -> "0"
    }

    @DrawableRes
    private fun getMedalDrawable(badge: BadgeLocal): Int = when (badge.level) {
        BadgeLevel.GOLD -> R.drawable.ic_gold_medal
        BadgeLevel.SILVER -> R.drawable.ic_silver_medal
        BadgeLevel.BRONZE -> R.drawable.ic_bronze_medal
        else -> R.drawable.ic_blue_medal
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogFragmentBonusBinding.inflate(LayoutInflater.from(context))
        binding?.apply {
            // With a null medal the image keeps its layout default.
            medal?.let { topImage.setImageResource(getMedalDrawable(it)) }
            // NEUTRAL and NEGATIVE share the blue title and body. Every other case, a null medal
            // included, uses the bonus title, where for SILVER the {bonus} placeholder becomes
            // "20".
            if (medal?.level == BadgeLevel.NEUTRAL) {
                title.setHtmlText(fireStoreProvider.getString(R.string.bonus_popup_blue_title))
                description.setHtmlText(fireStoreProvider.getString(R.string.bonus_popup_blue_body))
            } else if (medal?.level == BadgeLevel.NEGATIVE) {
                title.setHtmlText(fireStoreProvider.getString(R.string.bonus_popup_blue_title))
                description.setHtmlText(fireStoreProvider.getString(R.string.bonus_popup_blue_body))
            } else {
                title.setHtmlText(
                    fireStoreProvider.getString(R.string.bonus_popup_title).replace("{bonus}", getBonusValue(medal)),
                )
                description.setHtmlText(fireStoreProvider.getString(R.string.bonus_popup_body))
            }
            closeButton.text = fireStoreProvider.getString(R.string.bonus_popup_close)
            closeButton.setOnClickListener(::onCloseClicked)
            mainContainer.invalidate()
        }
        // The dialog wraps the binding's root, so all content must be set before this point.
        return AlertDialog.Builder(requireActivity()).setView(binding?.root).create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // In DialogFragment, onCreateDialog runs before onCreateView, so the dialog window exists
        // here; the transparent background lets only the inflated layout draw.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Back presses and outside touches cannot close the popup, so from the user's side only
        // the close button dismisses it.
        isCancelable = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        onFinish = null
        medal = null
    }

    fun show(
        fragmentManager: FragmentManager,
        medal: BadgeLocal,
        onFinish: () -> Unit,
    ) {
        // If a fragment with TAG is already present, the call does nothing: the fields stay unset
        // and this onFinish is never invoked.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            this.onFinish = onFinish
            this.medal = medal
            super.show(fragmentManager, TAG)
        }
    }

    /**
     * The View parameter only matches the click-listener signature. The callback runs before
     * dismissal because onDestroyView later clears it.
     */
    private fun onCloseClicked(view: View?) {
        onFinish?.invoke()
        dialog?.dismiss()
    }
}
