/*
 * Shows a dialog with a title, a message and a single decline button that closes it, with both
 * texts read from FireStoreProvider by resource ID. The layout is inflated in onCreateDialog and
 * handed to an AlertDialog, and the binding is released in onDestroyView.
 */
package com.melriro.telematics.rating

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.RatingDialogCancelFragmentBinding
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.android.inject

class RatingDialogCancelFragment : DialogFragment() {

    companion object {
        const val TAG = "RatingDialogCancelFragment"
    }

    private var binding: RatingDialogCancelFragmentBinding? = null

    private val fireStoreProvider: FireStoreProvider by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent view; the AlertDialog receives the root through setView below.
        binding = RatingDialogCancelFragmentBinding.inflate(LayoutInflater.from(context))
            .apply {
                title.text = fireStoreProvider.getString(R.string.disclaim_title)
                description.text = fireStoreProvider.getString(R.string.disclaim_message)
                declineButton.setOnClickListener { dismissDialog(it) }
            }
        return AlertDialog.Builder(requireActivity())
            .setView(binding?.root)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment builds the dialog before asking for a view, so dialog is already set
        // here; a transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun dismissDialog(it: View) {
        // The clicked view is ignored; any click on the decline button just closes the dialog.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps its views from being held after the view is destroyed.
        binding = null
    }

}
