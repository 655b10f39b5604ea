/*
 * Shows a choice between two device options, dd1 and dd2, with every text taken from
 * FireStoreProvider. setListeners fills the fixed texts and wires the click handlers, handing the
 * provider on to them. Choosing an option gives its container the bordered background, enables its
 * button and disables the other one. It then reveals a shared info panel with that option's title
 * and HTML body. The select button only forwards to the caller's callback.
 */
package com.melriro.telematics.bluetooth

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melriro.telematics.R
import com.melriro.telematics.databinding.DeviceTypeViewBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.fadeTo
import unnamed.cancelFade
import unnamed.gone
import unnamed.setHtmlText

class DeviceTypeView : ConstraintLayout {

    /**
     * Inflated with attachToParent true, so the layout becomes this view's child during
     * construction, whichever of the three constructors is used.
     */
    private val binding =
        DeviceTypeViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    private fun onDd1Clicked(view: View, fireStoreProvider: FireStoreProvider) {
        selectDd1(fireStoreProvider)
    }

    private fun selectDd1(fireStoreProvider: FireStoreProvider) {
        // An enabled button marks the option already selected, so clicking it again does nothing
        // and does not replay the fade.
        if (binding.btnDd1.isEnabled) {
            return
        }
        binding.dd1Container.setBackgroundResource(R.drawable.rounded_corners_border_layout)
        binding.dd2Container.setBackgroundResource(R.drawable.rounded_corners_layout)

        binding.btnDd1.isEnabled = true
        binding.btnDd2.isEnabled = false

        // Cancelling any running fade and hiding the panel first means fadeTo always starts from a
        // hidden panel, even when the user switches options mid-animation.
        binding.ddInfoContainer.cancelFade()

        binding.ddInfoContainer.gone()

        binding.ddInfoContainer.fadeTo(true, 500L)

        binding.titleDD.text =
            fireStoreProvider.getString(R.string.bluetooth_info_dd1_title)

        binding.bodyDD.setHtmlText(
            fireStoreProvider.getString(
                R.string.bluetooth_info_dd1_body
            )
        )
    }

    /**
     * Same steps as selectDd1 with the two options swapped; keep both in step when changing
     * either.
     */
    private fun onDd2Clicked(view: View, fireStoreProvider: FireStoreProvider) {
        if (binding.btnDd2.isEnabled) {
            return
        }
        binding.dd2Container.setBackgroundResource(R.drawable.rounded_corners_border_layout)
        binding.dd1Container.setBackgroundResource(R.drawable.rounded_corners_layout)

        binding.btnDd2.isEnabled = true
        binding.btnDd1.isEnabled = false

        binding.ddInfoContainer.cancelFade()
        binding.ddInfoContainer.gone()

        binding.ddInfoContainer.fadeTo(true, 500L)

        binding.titleDD.text =
            fireStoreProvider.getString(R.string.bluetooth_info_dd2_title)

        binding.bodyDD.setHtmlText(
            fireStoreProvider.getString(
                R.string.bluetooth_info_dd2_body
            )
        )
    }

    private fun onSelectClicked(onClick: () -> Unit, view: View) {
        onClick.invoke()
    }

    /**
     * No option can be chosen before this runs, since the listeners carry the provider. Calling it
     * again replaces the texts and listeners.
     */
    fun setListeners(fireStoreProvider: FireStoreProvider, onClick: () -> Unit) {
        binding.title.text =
            fireStoreProvider.getString(R.string.bluetooth_info_device_title)

        binding.body.setHtmlText(
            fireStoreProvider.getString(R.string.bluetooth_info_device_body)
        )
        binding.btnDd1.text =
            fireStoreProvider.getString(R.string.bluetooth_info_dd1_title)
        binding.dd1Container.setOnClickListener { view -> onDd1Clicked(view, fireStoreProvider) }

        binding.btnDd2.text =
            fireStoreProvider.getString(R.string.bluetooth_info_dd2_title)
        binding.dd2Container.setOnClickListener { view -> onDd2Clicked(view, fireStoreProvider) }

        binding.selectBtn.setOnClickListener { view -> onSelectClicked(onClick, view) }
    }

}
