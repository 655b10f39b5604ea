/*
 * Shows a full-height bottom sheet that explains the overall trip score and its per-category
 * parts, driven by an injected view model. The view model's state flow is rendered through the
 * binding together with a fixed content model built once from drawables, colours and provider
 * strings. Taps on a category look up its item in that content and send it back to the view model
 * as a details event, and the back control sends a back event. The view model's effect flow closes
 * the sheet by dismissing the dialog.
 */
package com.melriro.telematics.trips.details.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.OverallScorePopupBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout id passed to the constructor is also inflated explicitly in onCreateView, so the view
 * comes from that override.
 */
internal class OverallScoreInfoFragment : BottomSheetDialogFragment(R.layout.overall_score_popup) {

    private val viewModel : OverallScoreInfoViewModel by viewModel()
    private val binding by FragmentBinding(OverallScorePopupBinding::bind)
    private val fireStoreProvider : FireStoreProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applying the style in onCreate means it is set before the dialog is created, so the
        // sheet uses the custom bottom-sheet theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * The local binding shadows the class-level property and is used here only to return the
     * inflated root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OverallScorePopupBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Resizing happens in onStart because the dialog and its design_bottom_sheet container exist
     * by then; if the dialog or that view is missing, nothing changes.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            // Setting the height to MATCH_PARENT and the state to STATE_EXPANDED opens the sheet
            // at full height instead of its default partial height.
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeViewState()
        observeViewEffects()
    }

    /**
     * The when has a single branch, so Close is the only effect that reaches dismiss().
     */
    private fun handleEffects(effect: OverallScoreInfoView.Effect) {
        when(effect) {
            OverallScoreInfoView.Effect.Close -> dismiss()
        }
    }

    /**
     * Each emitted state rebinds the whole view with the same lazily built content and the two
     * click callbacks.
     */
    private fun handleViewState(state : OverallScoreInfoView.State) = binding.bind(
        scoreContent = content,
        state = state,
        onSelect = ::onScoreTypeClicked,
        onBackClick = ::onBackClicked
    )

    /**
     * If the tapped type has no entry in the content map, no event is sent. The map built below
     * holds Braking, Acceleration, Cornering, Speed and Daytime.
     */
    private fun onScoreTypeClicked(type : OverallScoreInfoView.ScoreType) {
        val item = content.scoreItems[type]
        item?.let { viewModel.onEvent(OverallScoreInfoView.Event.ShowDetails(it)) }
    }

    private fun onBackClicked() = viewModel.onEvent(OverallScoreInfoView.Event.Back)

    /**
     * repeatOnLifecycle(STARTED) starts collecting when the view reaches STARTED and cancels the
     * collection on stop. launchIn(this) ties the collector to that scope, so it restarts on every
     * start.
     */
    private fun observeViewEffects() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.viewEffect
                .onEach(::handleEffects)
                .launchIn(this)
        }
    }

    /**
     * This collector follows the same start and stop cycle as the effects collector, re-rendering
     * every state the flow emits while the view is started.
     */
    private fun observeViewState() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.viewState
                .onEach(::handleViewState)
                .launchIn(this)
        }
    }

    /**
     * The content is built on its first read, in handleViewState or a click. Provider strings are
     * fetched once per fragment instance and reused on every later render.
     */
    private val content by lazy { buildContent() }

    /**
     * Every entry pairs a score type with its own icon, small and large backgrounds, colour, and
     * title and description strings read through fireStoreProvider.
     */
    private fun buildContent() = OverallScoreInfoView.OverallScoreContent(
        overallScoreTitle = fireStoreProvider.getString(R.string.overall_score_title),
        overallScoreInfo = fireStoreProvider.getString(R.string.overall_score_info),
        scoreItems = mapOf(
            OverallScoreInfoView.ScoreType.Braking to OverallScoreInfoView.ScoreItem(
                icon = R.drawable.trip_details_braking_white,
                backgroundSmall = R.drawable.braking_popup_bg,
                backgroundBig = R.drawable.braking_popup_bg_big,
                color = R.color.trip_details_braking_color,
                title = fireStoreProvider.getString(R.string.trip_details_braking),
                shortDescription = fireStoreProvider.getString(R.string.score_popup_braking_short_description),
                longDescription = fireStoreProvider.getString(R.string.score_popup_braking_long_description)
            ),
            OverallScoreInfoView.ScoreType.Acceleration to OverallScoreInfoView.ScoreItem(
                icon = R.drawable.trip_details_acceleration_white,
                backgroundSmall = R.drawable.acceleration_popup_bg,
                backgroundBig = R.drawable.acceleration_popup_bg_big,
                color = R.color.trip_details_acceleration_color,
                title = fireStoreProvider.getString(R.string.trip_details_acc),
                shortDescription = fireStoreProvider.getString(R.string.score_popup_acc_short_description),
                longDescription = fireStoreProvider.getString(R.string.score_popup_acc_long_description)
            ),
            OverallScoreInfoView.ScoreType.Cornering to OverallScoreInfoView.ScoreItem(
                icon = R.drawable.trip_details_cornering_white,
                backgroundSmall = R.drawable.cornering_popup_bg,
                backgroundBig = R.drawable.cornering_popup_bg_big,
                color = R.color.trip_details_cornering_color,
                title = fireStoreProvider.getString(R.string.trip_details_cornering),
                shortDescription = fireStoreProvider.getString(R.string.score_popup_cornering_short_description),
                longDescription = fireStoreProvider.getString(R.string.score_popup_cornering_long_description)
            ),
            OverallScoreInfoView.ScoreType.Speed to OverallScoreInfoView.ScoreItem(
                icon = R.drawable.trip_details_speed_white,
                backgroundSmall = R.drawable.speed_popup_bg,
                backgroundBig = R.drawable.speed_popup_bg_big,
                color = R.color.trip_details_speed_color,
                title = fireStoreProvider.getString(R.string.trip_details_speed),
                shortDescription = fireStoreProvider.getString(R.string.score_popup_speed_short_description),
                longDescription = fireStoreProvider.getString(R.string.score_popup_speed_long_description)
            ),
            OverallScoreInfoView.ScoreType.Daytime to OverallScoreInfoView.ScoreItem(
                icon = R.drawable.trip_details_daytime_white,
                backgroundSmall = R.drawable.daytime_popup_bg,
                backgroundBig = R.drawable.daytime_popup_bg_big,
                color = R.color.trip_details_daytime_color,
                title = fireStoreProvider.getString(R.string.trip_details_daytime),
                shortDescription = fireStoreProvider.getString(R.string.score_popup_daytime_short_description),
                longDescription = fireStoreProvider.getString(R.string.score_popup_daytime_long_description)
            ),
        )
    )

    companion object {
        // Each call creates a new instance and shows it under the fixed tag
        // "OverallScoreInfoFragment".
        fun showInfoContent(fragmentManager: FragmentManager) {
            val newFragment = OverallScoreInfoFragment()
            newFragment.show(fragmentManager, "OverallScoreInfoFragment")
        }
    }
}
