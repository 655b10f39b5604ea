package com.melriro.telematics.dashboard.fnol

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.melriro.analytics.core.event.trackPageProcess
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.fnol.presenter.TermsAndConditionsViewModel
import com.melriro.telematics.dashboard.fnol.presenter.TermsAndConditionsViewModel.TCState
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentTermAndConditionBinding
import com.melriro.telematics.network.NetworkingHelper
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.gone
import unnamed.visible

/**
 * The accident assistant's terms (step 2) and privacy policy (step 3): the text of the "eula_url"
 * argument is shown and Accept is enabled once it has been scrolled to the end. Accepting the
 * terms opens the privacy policy; accepting that stores the acceptance and goes on to the contact
 * data.
 */
class TermsAndConditionsFragment : Fragment(R.layout.fragment_term_and_condition) {

    private val vb by FragmentBinding(FragmentTermAndConditionBinding::bind)
    private val viewModel: TermsAndConditionsViewModel by viewModel()

    private val eulaUrl: String by lazy {
        arguments?.getString(ARG_EULA_URL)
            ?: NetworkingHelper.getEULAUrl(requireContext(), Session.getUserId(requireContext()))
    }

    private val isPrivacyPolicy: Boolean
        get() = eulaUrl == NetworkingHelper.getPrivatePolicyUrl(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isPrivacyPolicy) {
            trackPageProcess(getString(R.string.afnol_step2), getString(R.string.step),
                getString(R.string.affnol_process_name), 3, getString(R.string.third_step_name))
        } else {
            trackPageProcess(getString(R.string.afnol_step1), getString(R.string.step),
                getString(R.string.affnol_process_name), 2, getString(R.string.second_step_name))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        vb.acceptButton.isEnabled = viewModel.isAcceptEnabled
        vb.acceptButton.setOnClickListener { onAccept() }
        vb.welcomeWebview.setOnWebScrollChangedListener { _, _, _, _ ->
            vb.scrollDirection.gone()
            enableAcceptIfScrolledToEnd()
        }
        vb.welcomeWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // The page height is final only a little after loading.
                view.postDelayed({ enableAcceptIfScrolledToEnd() }, 100)
            }
        }
        viewModel.content.onEach(::showContent).launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.getContent(eulaUrl)
    }

    private fun setupToolbar() {
        val toolbar = vb.topBar.findViewById<Toolbar>(R.id.toolbar) ?: return
        toolbar.title = getString(R.string.accident)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    private fun showContent(state: TCState) {
        when (state) {
            TCState.Loading -> vb.loadingSpinner.visible()
            is TCState.Success -> {
                vb.loadingSpinner.gone()
                vb.welcomeWebview.loadDataWithBaseURL("file:///android_asset/", state.data, "text/html", "UTF-8", null)
            }
            is TCState.NoNetworkError -> {
                vb.loadingSpinner.gone()
                Toast.makeText(requireContext(), R.string.error_network, Toast.LENGTH_LONG).show()
            }
            is TCState.GenericError -> {
                vb.loadingSpinner.gone()
                Toast.makeText(requireContext(), R.string.error_occurred, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun enableAcceptIfScrolledToEnd() {
        val webView = vb.welcomeWebview
        webView.calculateMaxScrollTop()
        if (webView.scrollY >= webView.maxScrollTop) {
            viewModel.isAcceptEnabled = true
            vb.acceptButton.isEnabled = true
        }
    }

    private fun onAccept() {
        vb.acceptButton.isEnabled = false
        if (isPrivacyPolicy) {
            viewModel.saveTCAcceptanceState()
            findNavController().navigate(R.id.aFNOLAddContactInfoFragment)
        } else {
            findNavController().navigate(
                R.id.termsAndConditionsFragment,
                bundleOf(ARG_EULA_URL to NetworkingHelper.getPrivatePolicyUrl(requireContext()))
            )
        }
    }

    companion object {
        private const val ARG_EULA_URL = "eula_url"
    }
}
