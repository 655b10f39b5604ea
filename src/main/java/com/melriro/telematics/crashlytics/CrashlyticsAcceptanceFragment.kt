package com.melriro.telematics.crashlytics

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.melriro.telematics.FragmentResultCallback
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.apis.ExternalApp
import com.melriro.telematics.databinding.FragmentCrashlyticsAcceptanceBinding
import com.melriro.telematics.eula.EulaActivity
import com.melriro.telematics.getDp
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.returnToTopScreenById
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment that handles user consent for Crashlytics data collection
 *
 * This fragment presents options for users to allow or decline Crashlytics:
 * - When allowed: Enables crash reporting
 * - When declined: Disables crash reporting
 * - Navigates to dashboard after selection
 */
class CrashlyticsAcceptanceFragment : Fragment(R.layout.fragment_crashlytics_acceptance) {

    /**
     * These flags are passed positionally to EulaActivity.newActivity, so their order there
     * matters.
     */
    companion object {
        const val SCREEN_NAME = "CrashlyticsConsent"
        // A flag for requesting to open the EULA page instead of an internet browser
        const val EULA_OPEN_PAGE_PARAMETER = true
        const val USE_BAREBONE_FRAGMENT_PARAMETER = false
        const val OPEN_EULA_ANALYTICS_CHAPTER = true // Open the chapter that explains Analytics
    }

    private val binding by FragmentBinding(FragmentCrashlyticsAcceptanceBinding::bind)
    private val viewModel: CrashlyticsAcceptanceViewModel by viewModel()

    var fragmentResultCallback: FragmentResultCallback? = null

    /**
     * The toolbar is hidden on every resume, and only when the host implements
     * OnBoardingInterface.
     */
    override fun onResume() {
        super.onResume()
        (context as? OnBoardingInterface)?.hideToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupWindowInsets()
        setupClickListeners()
    }

    private fun setupWindowInsets() {
        // The bottom margin is reassigned on each inset pass, as the nav-bar inset plus
        // 20.getDp(), so repeated passes never stack. The cast throws if the parent's params are
        // not MarginLayoutParams.
        ViewCompat.setOnApplyWindowInsetsListener(binding.crashlyticsDeclineButton) { v: View, insets: WindowInsetsCompat ->
            // Get the bottom inset in px
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.bottomMargin = navigationBarInsets.bottom + 20.getDp()
            }

            // Insets are returned unconsumed, so other views still receive them.
            insets
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            crashlyticsAllowButton.setOnClickListener(::onAllowClicked)
            crashlyticsDeclineButton.setOnClickListener(::onDeclineClicked)
            findOutMoreLink.setOnClickListener(::onFindOutMoreClicked)
        }
    }

    private fun navigateToDashboardDelayed() {
        // Navigation waits 300 ms, then runs only once the fragment is resumed. If the fragment is
        // destroyed first, the lifecycleScope is cancelled and nothing navigates.
        Handler(Looper.getMainLooper()).postDelayed({
            lifecycleScope.launchWhenResumed {
                returnToTopScreenById(R.id.action_global_dashboard)
            }
        }, 300)
    }

    private fun onAllowClicked(view: View) {
        // The consent choice is applied and persisted before the result is reported or navigation
        // starts.
        viewModel.processCrashlytics(true)

        // The dashboard is opened only when no callback is set, or when onResult yields null.
        fragmentResultCallback?.onResult(true)
            ?: navigateToDashboardDelayed()
    }


    private fun onDeclineClicked(view: View) {
        viewModel.processCrashlytics(false)

        fragmentResultCallback?.onResult(false)
            ?: navigateToDashboardDelayed()
    }

    private fun onFindOutMoreClicked(view: View) {
        openPrivacyPolicy()
    }

    /**
     * Open the Privacy Policy page in the Browser (or the EULA section, if URL is empty).
     */
    private fun openPrivacyPolicy() {
        val urlResourceId = R.string.custom_url_privacy_policy
        val privacyPolicyLink = getString(urlResourceId)

        // An empty privacy-policy string resource falls back to the EULA screen.
        if (privacyPolicyLink.isNotEmpty()) {
            ExternalApp.openBrowser(requireActivity(), urlResourceId)
        } else {
            // Open the EULA page with the Analytics section
            EulaActivity.newActivity(
                requireActivity(),
                EULA_OPEN_PAGE_PARAMETER,
                USE_BAREBONE_FRAGMENT_PARAMETER,
                OPEN_EULA_ANALYTICS_CHAPTER
            )
        }
    }
}
