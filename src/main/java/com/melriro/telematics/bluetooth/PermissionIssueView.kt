/*
 * Displays a permission notice whose title and body are HTML strings from FireStoreProvider, and
 * whose Go button hands control back to the caller. Nothing is filled or wired until setListeners
 * runs. The JvmOverloads constructor lets the view be inflated from XML.
 */
package com.melriro.telematics.bluetooth

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melriro.telematics.R
import com.melriro.telematics.databinding.GoPermissionDialogBinding
import com.melriro.telematics.preferences.FireStoreProvider
import kotlin.jvm.JvmOverloads
import unnamed.setHtmlText

class PermissionIssueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        GoPermissionDialogBinding.inflate(LayoutInflater.from(context), this, true)

    private fun onGoClicked(onClick: () -> Unit, view: View) {
        onClick.invoke()
    }

    fun setListeners(fireStoreProvider: FireStoreProvider, onClick: () -> Unit) {
        binding.title.setHtmlText(
            fireStoreProvider.getString(R.string.bluetooth_info_permissions_title)
        )
        binding.body.setHtmlText(
            fireStoreProvider.getString(
                R.string.bluetooth_info_permissions_body
            )
        )
        // The callback is captured per call, so calling setListeners again replaces it.
        binding.goBtn.setOnClickListener { view -> onGoClicked(onClick, view) }
    }
}
