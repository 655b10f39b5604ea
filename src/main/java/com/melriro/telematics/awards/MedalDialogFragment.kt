/*
 * Shows a dialog that cannot be cancelled, about a monthly medal, with an optional top image. Its
 * texts, the feedback URL and whether the close button shows are all looked up through
 * fireStoreProvider by resource id. Callers go through show(), which stores the finish callback
 * and image before the fragment is added. onCreateDialog then fills the inflated binding and wires
 * both buttons, which run the callback and then dismiss. onDestroyView clears the binding and
 * callback so neither outlives the view.
 */
package com.melriro.telematics.awards

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melriro.telematics.R
import com.melriro.telematics.databinding.DialogFragmentMedalsBinding
import com.melriro.telematics.eula.WebViewActivity
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.android.inject
import unnamed.gone
import unnamed.setHtmlText

class MedalDialogFragment : DialogFragment() {

    private val fireStoreProvider by inject<FireStoreProvider>()
    private var binding: DialogFragmentMedalsBinding? = null
    /**
     * Set only by show(); after onDestroyView or on a re-created instance it is null, so the
     * buttons then only dismiss.
     */
    private var finishCallback: (() -> Unit)? = null

    companion object {
        const val TAG = "MedalDialogFragment"
    }

    /**
     * 0 means no image was given; the layout then keeps whatever image it declares.
     */
    private var topImageRes: Int = 0
        @DrawableRes
        set(@DrawableRes value) {
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system re-created has neither the caller's callback nor the image, so it
        // closes; the caller's flow, still unfinished, shows a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogFragmentMedalsBinding.inflate(LayoutInflater.from(context))
        binding?.apply {
            title.text = fireStoreProvider.getString(R.string.monthly_medal_title)
            description.setHtmlText(fireStoreProvider.getString(R.string.monthly_medal_body))
            infoTitle.text = fireStoreProvider.getString(R.string.monthly_medal_info_title)
            confirmMedalButton.text = fireStoreProvider.getString(R.string.give_feedback)
            closeMedalButton.text = fireStoreProvider.getString(R.string.close_button)
            infoDescription.setHtmlText(fireStoreProvider.getString(R.string.monthly_medal_info_body))

            if (topImageRes != 0) {
                topImage.setImageResource(topImageRes)
            }

            // When true, only the confirm button can leave the dialog, since isCancelable is
            // false.
            if (fireStoreProvider.getBoolean(R.string.hide_close_btn)) {
                closeMedalButton.gone()
            }

            confirmMedalButton.setOnClickListener {
                val url = fireStoreProvider.getString(R.string.feedback_url)
                // An empty URL skips the web page, but the callback and dismiss still run below.
                if (url.isNotEmpty()) {
                    WebViewActivity.start(requireContext(), getString(R.string.app_name), url)
                }

                // The callback runs before dismiss on both buttons, so the caller's flow goes on
                // whichever button leaves the dialog.
                finishCallback?.invoke()
                dialog?.dismiss()
            }

            closeMedalButton.setOnClickListener {
                finishCallback?.invoke()
                dialog?.dismiss()
            }

            mainContainer.invalidate()
        }

        return AlertDialog.Builder(requireActivity()).setView(binding?.root).create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window already exists here because DialogFragment builds the dialog in
        // onCreateDialog before asking for a view; a transparent background lets the layout's own
        // shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps no longer close the dialog, so only the buttons lead to
        // the callback.
        isCancelable = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        finishCallback = null
    }

    fun show(fragmentManager: FragmentManager, finishFlow: () -> Unit, @DrawableRes topImageRes: Int) {
        // If a fragment with TAG is already added, this instance is neither configured nor shown,
        // and finishFlow is never called.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            finishCallback = finishFlow
            this.topImageRes = topImageRes
            super.show(fragmentManager, TAG)
        }
    }
}
