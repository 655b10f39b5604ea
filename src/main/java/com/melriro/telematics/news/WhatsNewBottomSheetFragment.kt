/*
 * Shows a list of what's-new entries in a bottom sheet that fills the screen, and saves the
 * current version as seen when the user taps continue or swipes the sheet hidden. The entries
 * arrive through the list constructor. They survive recreation by being written as JSON in
 * onSaveInstanceState and parsed back in onCreate, then go to a vertical RecyclerView adapter in
 * onViewCreated. The sheet callback is attached in onStart and detached in onStop, so it only
 * reacts while the dialog is started.
 */
package com.melriro.telematics.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norsatia.mobile.log.Log
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentWhatsNewsBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.convertToDataClass
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.getKoinScope
import unnamed.setHtmlText

class WhatsNewBottomSheetFragment : BottomSheetDialogFragment {

    /**
     * Stays empty when the framework recreates the fragment through the no-arg constructor, unless
     * onCreate restores the saved JSON.
     */
    private var contents: List<WhatsNewContent> = emptyList()
    private val preferenceManager: WhatsNewPreferenceManager by lazy { getKoinScope().get<WhatsNewPreferenceManager>() }

    private val binding by FragmentBinding(FragmentWhatsNewsBinding::bind)

    /**
     * Fragments are re-instantiated through their no-arg constructor on recreation, so the list
     * passed to the other constructor is lost then.
     */
    constructor() : super()

    constructor(contents: List<WhatsNewContent>) : this() {
        this.contents = contents
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Only the hidden state counts; dragging the sheet to collapsed does not mark the
            // version as seen.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                preferenceManager.saveCurrentVersion()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        savedInstanceState?.let {
            try {
                val savedJsonContent = it.getString(SAVE_INSTANCE_STATE_CONTENT, "")
                // If parsing throws, the error is logged and contents stays empty, so the list
                // shows no entries.
                this.contents = savedJsonContent.convertToDataClass<List<WhatsNewContent>>()
            } catch (e: Exception) {
                Log.e(SCREEN_NAME, "Error during serializing on restore state $e")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentWhatsNewsBinding.inflate(inflater, container, false).root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onCreate reads, so the list round-trips through the
        // bundle.
        val contentSerialized =
            Json.encodeToString(this.contents)
        outState.putString(SAVE_INSTANCE_STATE_CONTENT, contentSerialized)
    }

    override fun onStart() {
        super.onStart()
        // Setting the material sheet container to MATCH_PARENT height and the expanded state makes
        // the sheet fill the screen instead of stopping at a peek height.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(this).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                addBottomSheetCallback(bottomSheetCallback)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.apply {
            // Mirrors the add in onStart so that repeated start and stop cycles do not register
            // the callback twice.
            BottomSheetBehavior.from(this).removeBottomSheetCallback(bottomSheetCallback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindTitle()
        setupContentList()
        setupContinueButton()
    }

    private fun setupContentList() {
        val adapter = WhatsNewRecyclerAdapter()
        binding.whatsNewContent.adapter = adapter
        binding.whatsNewContent.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // onCreate has already run by this point, so any restored contents are what get shown.
        adapter.itemList = contents
    }

    private fun bindTitle() {
        binding.whatsNewTitle.setHtmlText(getString(R.string.what_s_new_in_app))
    }

    private fun setupContinueButton() {
        binding.continueNewsButton.setOnClickListener {
            // This is the same save as the swipe-hidden path, so both ways of leaving the sheet
            // record the version.
            preferenceManager.saveCurrentVersion()
            dismiss()
        }
    }

    companion object {
        const val SCREEN_NAME = "WhatsNewsBottomSheetFragment"
        private const val SAVE_INSTANCE_STATE_CONTENT = "SAVE_INSTANCE_STATE_CONTENT"

        /**
         * The content only reaches a recreated instance through the saved-state bundle, not
         * through this constructor.
         */
        fun showWhatsNewSection(fragmentManager: FragmentManager, content: List<WhatsNewContent>) {
            WhatsNewBottomSheetFragment(content).apply {
                show(fragmentManager, SCREEN_NAME)
            }
        }
    }
}
