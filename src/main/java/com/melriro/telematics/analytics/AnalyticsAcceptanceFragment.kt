/*
 * Shows the analytics consent choice and records it through the view model. The two buttons send
 * Anonymous or Off to the view model, and observeState reacts to the states it emits. Loading
 * states show or hide the progress bar. Success and error both hide the bar and call navigateBack,
 * which returns after a short delay to the previous consent screen or to the dashboard. The
 * privacy link opens a configured URL, or the EULA activity if none is set. An insets listener
 * keeps the decline button above the navigation bar.
 */
package com.melriro.telematics.analytics

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.melriro.analytics.core.AnalyticsPrivacyStatus
import com.melriro.telematics.R
import com.melriro.telematics.dp
import com.melriro.telematics.analytics.AnalyticsAcceptanceViewModel.AnalyticsAcceptanceState.ErrorLoad
import com.melriro.telematics.analytics.AnalyticsAcceptanceViewModel.AnalyticsAcceptanceState.HideLoading
import com.melriro.telematics.analytics.AnalyticsAcceptanceViewModel.AnalyticsAcceptanceState.ShowLoading
import com.melriro.telematics.analytics.AnalyticsAcceptanceViewModel.AnalyticsAcceptanceState.SuccessLoad
import com.melriro.telematics.apis.ExternalApp
import com.melriro.telematics.databinding.FragmentAnalyticsAcceptanceBinding
import com.melriro.telematics.eula.EulaActivity
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.returnToTopScreenById
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.gone
import unnamed.visible

/**
 * Used to show user the analytics decision; off / anonymous
 *
 */
class AnalyticsAcceptanceFragment : Fragment(R.layout.fragment_analytics_acceptance) {

    /**
     * Resolved through Koin and scoped to this fragment.
     */
    private val viewModel by viewModel<AnalyticsAcceptanceViewModel>()

    private val binding by FragmentBinding(FragmentAnalyticsAcceptanceBinding::bind)

    private fun navigateBack() {
        // Navigation waits 300 ms, then runs only once the fragment is resumed. If the fragment is
        // paused at that point, navigation waits for it to resume.
        Handler(Looper.getMainLooper()).postDelayed({
            lifecycleScope.launchWhenResumed {
                // Pops back only when the previous entry is the crashlytics consent screen. If
                // there is no previous entry, the id is null, so the else branch goes to the
                // dashboard.
                if (findNavController().previousBackStackEntry?.destination?.id == R.id.crashlyticsAcceptanceFragment) {
                    findNavController().popBackStack()
                } else {
                    returnToTopScreenById(R.id.action_global_dashboard)
                }
            }
        }, 300)
    }

    /**
     * Collection is tied to the view lifecycle, so it stops when the view is destroyed and never
     * touches a dead binding.
     */
    private fun observeState() {
        viewModel.getState()
            .onEach {
                when (it) {
                    SuccessLoad -> {
                        binding.progressBar.gone()
                        navigateBack()
                    }
                    // An error leaves the screen exactly as a success does, so a failed save never
                    // keeps the user here.
                    ErrorLoad -> {
                        binding.progressBar.gone()
                        navigateBack()
                    }
                    ShowLoading -> binding.progressBar.visible()
                    HideLoading -> binding.progressBar.gone()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openPrivacyPolicy() {
        // An empty URL string means no custom policy is configured, so the EULA activity is opened
        // on its analytics chapter instead.
        if (getString(R.string.custom_url_privacy_policy).isNotEmpty()) {
            ExternalApp.openBrowser(requireActivity(), R.string.custom_url_privacy_policy)
        } else EulaActivity.newActivity(requireActivity(),
            EULA_OPEN_PAGE_PARAMETER,
            USE_BAREBONE_FRAGMENT_PARAMETER,
            OPEN_EULA_ANALYTICS_CHAPTER)
    }

    /**
     * Adjust view's bottom margin with bottom navigation bar's height
     */
    private fun applyNavigationBarInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The navigation bar's bottom inset in pixels. It is zero when no bar is present.
        val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        v.apply {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // For example, a 48-pixel bar gives a margin of 48 plus 20.dp.
                bottomMargin = navigationBarHeight + 20.dp
            }
        }

        // The insets are returned unconsumed, so other views can still apply them.
        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        /**
         * In edge to edge layouts make sure that there are no overlaps with the gesture navigation bar
         */
        ViewCompat.setOnApplyWindowInsetsListener(binding.analyticsNotAllowButton) { v, insets ->
            applyNavigationBarInset(v, insets)
        }

        observeState()

        with(binding) {
            // Allow records Anonymous, not any fuller level of collection.
            analyticsAllowButton.setOnClickListener {
                viewModel.processAnalyticsValue(
                    this@AnalyticsAcceptanceFragment,
                    AnalyticsPrivacyStatus.Anonymous
                )
            }

            analyticsNotAllowButton.setOnClickListener {
                viewModel.processAnalyticsValue(this@AnalyticsAcceptanceFragment, AnalyticsPrivacyStatus.Off)
            }

            findOutMoreLink.setOnClickListener {
                openPrivacyPolicy()
            }
        }
    }

    /**
     * These flags are passed to EulaActivity.newActivity in the order open page, barebone
     * fragment, analytics chapter.
     */
    companion object {
        const val USE_BAREBONE_FRAGMENT_PARAMETER = false
        const val EULA_OPEN_PAGE_PARAMETER = true
        const val OPEN_EULA_ANALYTICS_CHAPTER = true
    }
}
