/*
 * Renders logbook screen state onto the fragment's view binding, and wires up its list,
 * pull-to-refresh and filter chips. init must run first, because it installs the LogbookAdapter
 * that bind and resetList later reach through a safe cast. Before init, or after deInit, their
 * list submissions do nothing. Each bind call rebuilds the filter chips, sets the refresh spinner
 * and chooses which of the error, empty-filter, no-trips and list views are visible for the
 * current ScreenState. deInit undoes init by dropping the scroll listeners and the adapter.
 */
package com.melriro.telematics.logbook.view

import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentLogbookBinding
import com.melriro.telematics.dpf
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.logbook.view.adapter.EndlessScrollListener
import com.melriro.telematics.logbook.view.adapter.LogbookAdapter
import com.melriro.telematics.logbook.view.adapter.LogbookListItem
import com.melriro.telematics.preferences.FireStoreProvider
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.StateFlow
import unnamed.setHtmlText

/**
 * Builds one closable chip for a filter entry and appends it to chipGroup; tapping its close icon
 * passes that same FilterType back through onDeleteFilterItem.
 */
fun FragmentLogbookBinding.addChip(
    filterItem: LogbookFilter.FilterType,
    onDeleteFilterItem: (LogbookFilter.FilterType) -> Unit
) {
    val context = root.context

    val chip = Chip(context).apply {
        text = filterItem.text
        isCloseIconVisible = true

        shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(12.dpf).build()
        setChipBackgroundColorResource(android.R.color.white)
        setTextColor(context.getColor(R.color.chip_close_icon))

        setChipStrokeColorResource(R.color.chip_close_icon)
        setCloseIconResource(R.drawable.chip_close_icon)
        setCloseIconTintResource(R.color.chip_close_icon)
        setChipStrokeWidthResource(R.dimen.chip_stroke)

        setOnCloseIconClickListener {
            onDeleteFilterItem.invoke(filterItem)
        }
    }
    chipGroup.addView(chip)
}

fun FragmentLogbookBinding.bind(
    state: LogbookView.State,
    fireStoreProvider: FireStoreProvider,
    onDeleteFilterItem: (LogbookFilter.FilterType) -> Unit,
    onShowExample: () -> Unit
) {

    val screenState: LogbookView.ScreenState = state.screenState

    // The spinner follows only the state, so it stops as soon as any state other than Loading is
    // bound.
    swipeContainer.isRefreshing = (screenState == LogbookView.ScreenState.Loading)
    bindFilterChips(this, state.logbookFilter, onDeleteFilterItem)

    when (screenState) {

        is LogbookView.ScreenState.Loading -> {
            // Loading hides the other panels but leaves logListView as it was, so rows already on
            // screen stay visible under the refresh spinner.
            errorMessage.visibility = View.GONE
            emptyFilterResultContainer.visibility = View.GONE
            noTripsContainer.visibility = View.GONE
        }

        is LogbookView.ScreenState.Updated -> {
            errorMessage.visibility = View.GONE
            logListView.visibility = View.VISIBLE
            emptyFilterResultContainer.visibility = View.GONE
            noTripsContainer.visibility = View.GONE

            // A BottomSpace item is always appended after the trip data, so an empty logbookData
            // still yields a one-item list.
            val data = state.logbookData.toMutableList() + LogbookListItem.BottomSpace
            (logListView.adapter as? LogbookAdapter)?.submitList(data)
        }

        is LogbookView.ScreenState.Error -> {
            errorMessage.setText(getErrorMessage(screenState.errorCode))
            errorMessage.visibility = View.VISIBLE
            logListView.visibility = View.GONE
            emptyFilterResultContainer.visibility = View.GONE
            noTripsContainer.visibility = View.GONE
        }

        is LogbookView.ScreenState.EmptyFilterResult -> {
            emptyFilterResultText.text = fireStoreProvider.getString(R.string.logbook_empty_search_result)
            emptyFilterResultContainer.visibility = View.VISIBLE
            errorMessage.visibility = View.GONE
            logListView.visibility = View.GONE
            noTripsContainer.visibility = View.GONE
        }

        is LogbookView.ScreenState.EmptyTripsResult -> {
            noTripsResultText.setHtmlText(fireStoreProvider.getString(R.string.no_trips_logbook_description))
            showExampleButton.text = fireStoreProvider.getString(R.string.no_trips_logbook_show_example_button)

            // The listener is set again on every bind in this state, replacing the previous one.
            showExampleButton.setOnClickListener {
                onShowExample.invoke()
            }

            emptyFilterResultContainer.visibility = View.GONE
            errorMessage.visibility = View.GONE
            logListView.visibility = View.GONE
            noTripsContainer.visibility = View.VISIBLE
        }
    }
}

/**
 * Maps an HTTP status to an error text. 500, 502, 503 and 504 give error_loading_logbook, and 204
 * gives logbook_no_data_error. Any other value, such as 404 or a code that is not HTTP, falls back
 * to error_network.
 */
@StringRes
fun getErrorMessage(errorCode: Int): Int = when (errorCode) {
    HttpURLConnection.HTTP_INTERNAL_ERROR,
    HttpURLConnection.HTTP_BAD_GATEWAY,
    HttpURLConnection.HTTP_UNAVAILABLE,
    HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> R.string.error_loading_logbook

    HttpURLConnection.HTTP_NO_CONTENT -> R.string.logbook_no_data_error

    else -> R.string.error_network
}

private fun bindFilterChips(
    binding: FragmentLogbookBinding,
    filter: LogbookFilter,
    onDeleteFilterItem: (LogbookFilter.FilterType) -> Unit
) {
    val context = binding.root.context
    val filterItemsList = filter.getFilterItemsList(context)

    // Old chips are removed only when new ones follow; with no filter items the container is just
    // hidden.
    if (filterItemsList.isNotEmpty()) {
        binding.chipGroup.removeAllViews()
        filterItemsList.forEach {
            binding.addChip(it, onDeleteFilterItem)
        }

        binding.filterContainer.visibility = View.VISIBLE
    } else {
        binding.filterContainer.visibility = View.GONE
    }
}

fun FragmentLogbookBinding.init(
    viewState: StateFlow<LogbookView.State>,
    fireStoreProvider: FireStoreProvider,
    onLoadMore: () -> Unit,
    onRefresh: () -> Unit,
    onTripSelected: (LogbookListItem.Trip) -> Unit,
    onPendingTripInfo: () -> Unit,
    setCollapsed: (Boolean) -> Unit,
) {
    val adapter = LogbookAdapter(viewState, fireStoreProvider, onTripSelected, onPendingTripInfo, setCollapsed)

    logListView.adapter = adapter
    // The cast requires the list's layout manager to be a LinearLayoutManager, otherwise init
    // throws; reaching the end of the list calls onLoadMore.
    logListView.addOnScrollListener(EndlessScrollListener(logListView.layoutManager as LinearLayoutManager) { onLoadMore() })

    swipeContainer.setColorSchemeResources(R.color.primary_action)
    swipeContainer.setOnRefreshListener { onRefresh() }
}

/**
 * Resubmits the current data only in the Updated state, emptying the adapter first so the list is
 * rebuilt from nothing; other states leave the list untouched.
 */
fun FragmentLogbookBinding.resetList(state: LogbookView.State) {
    if (state.screenState == LogbookView.ScreenState.Updated) {
        (logListView.adapter as? LogbookAdapter)?.submitList(null)
        val data = state.logbookData.toMutableList() + LogbookListItem.BottomSpace
        (logListView.adapter as? LogbookAdapter)?.submitList(data)
    }
}

/**
 * After this, bind and resetList no longer find an adapter and skip their list updates.
 */
fun FragmentLogbookBinding.deInit() {
    logListView.clearOnScrollListeners()
    logListView.adapter = null
}
