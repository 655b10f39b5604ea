/*
 * Shows the accident reporting card in its inactive state: a fixed tint, a fixed icon, a visible
 * arrow and a prompt text.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.melriro.telematics.R
import com.melriro.telematics.databinding.FnolSectionViewBinding

import unnamed.visible

class FNOLSectionView : ConstraintLayout {

    private val binding =
        FnolSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun drawInitialState() {
        // The tint is resolved through ContextCompat and applied as a single-color state list, so
        // it is the same in every state.
        binding.fnolContainer.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.allianz_blue))
        binding.icon.setImageResource(R.drawable.ic_wedge_connect_fill)
        binding.arrow.visible()
        binding.description.setText(context.getString(R.string.unfallmelder_jetzt_aktivieren_klicke_hier))
    }
}
