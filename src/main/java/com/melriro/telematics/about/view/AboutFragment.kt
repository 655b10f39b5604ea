package com.melriro.telematics.about.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToDate
import com.melriro.telematics.R
import com.melriro.telematics.about.view.AboutViewModel.ScreenState
import com.melriro.telematics.base.SafeTransactionFragment
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.dashboard.learnmore.presenter.DividerItemDecorator
import com.melriro.telematics.databinding.FragmentAboutBinding
import com.melriro.telematics.eula.EulaActivity
import com.melriro.telematics.eula.WebViewActivity
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.tripdetection.TripFileManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.showAndHide
import java.time.Year
import java.util.Locale

open class AboutFragment : SafeTransactionFragment() {
    private val vb by FragmentBinding(FragmentAboutBinding::bind)

    private val viewModel: AboutViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPage(getString(R.string.about_page_id))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        setupToolbar(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyNavBarInsetToBottomMargin(vb.itemContainer, 0)
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts again if the view is recreated.
        observeState()
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT)
        Log.d("AboutFragment", "manufacturer:$manufacturer")

        vb.terms.setOnClickListener { openTerms() }
        vb.privacy.setOnClickListener { openPrivacy() }
        vb.impressum.setOnClickListener { openImpressum() }
        setCopyright()
    }

    private fun copyAppInfo(uiState: ScreenState.ShowData) {
        showCopiedState()
        vb.copyContainer.showAndHide(1500L)
        val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Joins every row as "name: value" plus a newline, so rows (a, 1) and (b, 2) give "a:
        // 1\nb: 2\n"; an empty list gives an empty string.
        val appInfo = uiState.data.fold("") { acc, nxt -> "$acc${nxt.name}: ${nxt.value}\n" }
        val clipData = ClipData.newPlainText("app info", appInfo)
        clipboardManager.setPrimaryClip(clipData)
        // The uploaded text is the clipboard text with a request_time line in front of it, taken
        // from the current clock when the button is tapped.
        val requestInfo = "request_time: ${System.currentTimeMillis().formatToDate()}\n${appInfo}"
        TripFileManager(requireContext()).writeAndUpload(requireContext(), requestInfo)
        viewModel.sendAppDetails()
    }

    private fun setupToolbar(view: View) {
        (activity as AppCompatActivity?)?.let {
            view.findViewById<Toolbar>(R.id.toolbar).apply {
                // The about title string takes the app name as its format argument.
                title = this@AboutFragment.resources.getString(R.string.side_nav_about, getString(R.string.app_name))
                it.setSupportActionBar(this)
            }
        }
    }

    private fun observeState() {
        viewModel.state
            .onEach { uiState ->
                when (uiState) {
                    is ScreenState.ShowData -> {
                        // Each ShowData emission replaces the layout manager and adapter, so the
                        // list always shows the most recent data.
                        val layoutManager = LinearLayoutManager(context)
                        vb.aboutInfoListView.layoutManager = layoutManager

                        vb.aboutInfoListView.adapter = AboutInfoAdapter(uiState.data)

                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.simple_recycler_view_dividor,
                            null
                        )?.let {
                            vb.aboutInfoListView.addItemDecoration(
                                DividerItemDecorator(
                                    it
                                )
                            )
                        }
                        // Both listeners capture this emission's uiState, so a copy uses the rows
                        // that are on screen until a newer state rewires them.
                        vb.copyButton.setOnClickListener {
                            copyAppInfo(uiState)
                        }
                        vb.clickableSpace.setOnClickListener {
                            copyAppInfo(uiState)
                        }
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openImpressum() {
        // The page is tracked before the web view opens, so the event is sent even if the activity
        // fails to start.
        trackPage(getString(R.string.impressum_page_id))
        WebViewActivity.start(
            requireContext(),
            getString(R.string.impressum),
            R.string.impressum_url
        )
    }

    private fun openPrivacy() {
        trackPage(getString(R.string.privacy_page_id))
        // Privacy and terms open the same activity, and the boolean chooses between them: true for
        // privacy, false for terms.
        EulaActivity.newActivity(requireContext(), true)
    }

    private fun openTerms() {
        trackPage(getString(R.string.terms_page_id))
        EulaActivity.newActivity(requireContext(), false)
    }

    override fun onStop() {
        super.onStop()
        // Resetting here means the button shows the copy label again when the user comes back,
        // even inside the 1500 ms window.
        resetCopyButton()
    }

    private fun showCopiedState() {
        vb.copyButton.text =
            vb.copyButton.context.resources.getString(R.string.copied_text)
        vb.copyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0,
            /* drawableEnd = */ R.drawable.icon_check_standart,
            0
        )
        vb.copyButton.setTextColor(
            requireContext().resources.getColor(R.color.allianz_dark_green, null)
        )
    }

    private fun resetCopyButton() {
        vb.copyButton.text =
            vb.copyButton.context.resources.getString(R.string.copy_text)
        vb.copyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0,
            /* drawableEnd = */ R.drawable.icon_content_copy,
            0
        )
        vb.copyButton.setTextColor(
            requireContext().resources.getColor(R.color.allianz_primary_text, null)
        )
    }

    private fun setCopyright() {
        // Year.now reads the system clock in the default time zone.
        val currentYear = Year.now().value
        vb.copyright.text =
            String.format(Locale.getDefault(),
                resources.getString(R.string.about_copyright),
                currentYear.toString())
    }
}
