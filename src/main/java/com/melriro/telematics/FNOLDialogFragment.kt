/*
 * Shows a crash dialog that the user cannot cancel. Its texts come from FireStore data, with
 * string resources as fallbacks, and its message carries the crash date and time. Buttons dial a
 * damage phone number or 112, open DamageReportActivity, or clear the crash-dialog preference flag
 * and dismiss.
 */
package com.melriro.telematics

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.telematics.base.applyNavBarInsetToBottomPadding
import com.melriro.telematics.databinding.AfnolDialogBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utility.getOrDefaultValue
import com.melriro.utility.android.ImsPreferences
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import unnamed.setHtmlText

@StabilityInferred(parameters = 0)
class FNOLDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so no view reference outlives the dialog's
     * view.
     */
    private var binding: AfnolDialogBinding? = null

    @OptIn(KoinInternalApi::class)
    private val fireStoreProvider: FireStoreProvider by lazy { getKoinScope().get() }
    /**
     * Loaded once, then reused for every lookup in this fragment instance.
     */
    private val fireStoreData: Map<String, Any?> by lazy { fireStoreProvider.loadFireStoreData() }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    /**
     * The looked-up value is cast to String, so a stored value of any other type makes the cast
     * throw. The resource text is the default when the key is absent.
     */
    private fun getTextOrDefault(key: String, @StringRes keyId: Int) : String {
        return fireStoreData.getOrDefaultValue(key, requireContext().getString(keyId)) as String
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AfnolDialogBinding.inflate(LayoutInflater.from(context))
        binding?.let {
            // The message template gets two arguments in order: the crash date formatted as
            // dd.MM.yyyy, then the time formatted as HH:mm, such as 14:07, both in the device's
            // default time zone.
            it.body.setHtmlText(String.format(
                getTextOrDefault("afnol_dialog_message", R.string.afnol_dialog_message),
                SimpleDateFormat("dd.MM.yyyy").apply { timeZone = TimeZone.getDefault() }.format(FNOLManager.crashTime),
                SimpleDateFormat("HH:mm").apply { timeZone = TimeZone.getDefault() }.format(FNOLManager.crashTime),

                ))

            it.title.setHtmlText(getTextOrDefault("afnol_title_text", R.string.afnol_title_text))
            it.reportDamage.setHtmlText( getTextOrDefault("afnol_report_damage_phone", R.string.afnol_report_damage_phone))
            // Read once here and captured by the click listener, so later changes to the data are
            // not seen until the view is recreated.
            val damagePhone = getTextOrDefault("afnol_damage_phone", R.string.afnol_damage_phone)
            it.reportDamage.setOnClickListener {_ ->
                Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", damagePhone, null)).apply {
                    startActivity(this)
                }
            }
            it.reportDamageWeb.setHtmlText(getTextOrDefault("afnol_report_damage_web", R.string.afnol_report_damage_web))
            // Opens the damage report screen without dismissing this dialog.
            it.reportDamageWeb.setOnClickListener {
                startActivity(Intent(requireContext(), DamageReportActivity::class.java))
            }
            it.medicalHelp.setHtmlText(getTextOrDefault("afnol_medical_help", R.string.afnol_medical_help))
            it.phone.setHtmlText(getTextOrDefault("afnol_emergency_call", R.string.afnol_emergency_call))
            it.goBtn.setHtmlText(getTextOrDefault("afnol_btn_text", R.string.afnol_btn_text))


            // This is the only dismiss in the class. It first stores false under the crash-dialog
            // flag, then closes the dialog.
            it.goBtn.setOnClickListener {
                ImsPreferences.putBoolean(requireContext(), "com.melriro.mobile.android.processing.SHOULD_SHOW_CRASH_DIALOG", false)
                dismiss()
            }
            it.phone.setOnClickListener {
                // The emergency number is fixed and is not taken from the FireStore data.
                Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "112", null)).apply {
                    startActivity(this)
                }
            }
            // Pairs with onStart, which lets the window draw behind the system bars. The
            // navigation bar inset becomes bottom padding so the content stays clear of the bar.
            applyNavBarInsetToBottomPadding(it.root, 0)
        }

        // Back presses and touches outside the dialog do not close it, which leaves goBtn as the
        // way out.
        isCancelable = false
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then.
        dialog?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    }

    fun show(fragmentManager: FragmentManager) {
        // Skips showing when a fragment with the same tag is already in the manager, which
        // prevents duplicate dialogs.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            super.show(fragmentManager, TAG)
        }
    }

    companion object {
        const val TAG = "FNOLDialogFragment"
    }
}
