/*
 * Shows a consent screen inside a flow, records that the screen was opened, and reacts to one of
 * two buttons. The allow button calls the preferences manager and then opens the terms screen with
 * a EULA address built for the current user. The deny button saves two preference states and then
 * pops back to the previous destination. The content container gets its bottom spacing from the
 * navigation bar inset through a listener kept in the companion object.
 */
package com.melriro.telematics.dashboard.fnol

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melriro.analytics.core.event.trackPageProcess
import com.melriro.telematics.R
import com.melriro.telematics.base.applyNavBarInsetToBottomPadding
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentAfnolAcceptanceBinding
import com.melriro.telematics.network.NetworkingHelper
import com.melriro.telematics.screens.binding.FragmentBinding
import org.koin.android.ext.android.inject

class AFNOLAcceptanceFragment : Fragment(R.layout.fragment_afnol_acceptance) {

    private val binding by FragmentBinding(FragmentAfnolAcceptanceBinding::bind)
    /**
     * Koin's inject is lazy, so the manager is only resolved the first time a click handler uses
     * it.
     */
    private val preferencesManager: FnolPreferencesManager by inject()

    /**
     * Tracking runs in onCreate, not onViewCreated, so it runs once per fragment instance rather
     * than each time the view is rebuilt from the back stack; the step number is 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPageProcess(
            getString(R.string.afnol_start),
            getString(R.string.start_event),
            getString(R.string.affnol_process_name),
            1,
            getString(R.string.start_step_name)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentContainer, ::applyBottomInsetMargin)

        applyNavBarInsetToBottomPadding(binding.contentContainer, 0)

        binding.analyticsAllowButton.setOnClickListener { onAnalyticsAllowClicked() }
        binding.analyticsNotAllowButton.setOnClickListener { onAnalyticsDenyClicked() }
    }

    private fun onAnalyticsAllowClicked() {
        preferencesManager.startAFNOLFlowFromAcceptanceScreen()

        navigateToTerms()
    }

    private fun onAnalyticsDenyClicked() {
        // Both preference writes happen before popBackStack, so they are stored even though the
        // screen is leaving.
        preferencesManager.setAFNOLIsShown()
        preferencesManager.saveAFNOLCancellationState()

        goBack()
    }

    private fun navigateToTerms() {
        // The URL is passed under the key eula_url, so the destination's argument must use that
        // same name.
        findNavController().navigate(
            R.id.termsAndConditionsFragment,
            bundleOf("eula_url" to NetworkingHelper.getEULAUrl(requireContext(), Session.getUserId(requireContext())))
        )
    }

    private fun goBack() {
        findNavController().popBackStack()
    }

    companion object {
        /**
         * Sets the bottom margin to the navigation bar height, so a 48 px bar gives a 48 px
         * margin; the view's layout params must be MarginLayoutParams or the cast throws.
         */
        private fun applyBottomInsetMargin(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomInset
            // Assigning the params back requests a new layout, which makes the changed margin take
            // effect.
            v.layoutParams = params

            // The insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }
}
