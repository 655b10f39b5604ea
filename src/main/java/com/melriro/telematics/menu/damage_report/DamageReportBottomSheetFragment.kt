package com.melriro.telematics.menu.damage_report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.DamageReportActivity
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentDamageReportBottomSheetBinding
import com.melriro.telematics.screens.binding.FragmentBinding

/**
 * Explains the damage report and opens the report page.
 */
class DamageReportBottomSheetFragment : BottomSheetDialogFragment() {

    private val binding by FragmentBinding(FragmentDamageReportBottomSheetBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentDamageReportBottomSheetBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.setText(R.string.damage_report_title)
        binding.description.setText(R.string.damage_report_description)
        binding.damageReportButton.setText(R.string.afnol_report_damage_web)
        binding.damageReportButton.setOnClickListener {
            startActivity(Intent(requireContext(), DamageReportActivity::class.java))
            dismiss()
        }
    }

    companion object {
        private const val TAG = "DamageReportBottomSheetFragment"

        fun show(fragmentManager: FragmentManager) {
            DamageReportBottomSheetFragment().show(fragmentManager, TAG)
        }
    }
}
