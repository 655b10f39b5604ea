/*
 * Sets up and refreshes the monthly statistics screen through extensions on its view binding. init
 * must run first: it installs a MonthlyStatisticsAdapter on the medals ViewPager2, spaces the
 * pages so the neighbouring pages show at the sides, and forwards selected page indexes to the
 * caller. bind then pushes each State's pages into that adapter and sets the labels from
 * FireStoreProvider. It also draws the best, worst, longest and shortest trips of the page at
 * selectedPageIndex.
 */
package com.melriro.telematics.dashboard.statistics

import androidx.core.view.isVisible
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.melriro.telematics.R
import com.melriro.telematics.databinding.MonthlyStatisticsFragmentBinding
import com.melriro.telematics.getDp
import com.melriro.telematics.network.api.logbook.model.Trip
import com.melriro.telematics.preferences.FireStoreProvider

internal fun MonthlyStatisticsFragmentBinding.bind(
	state: MonthlyStatisticsView.State,
	fireStoreProvider: FireStoreProvider,
	onTripSelected: (Trip) -> Unit,
) {
	(medalsSection.adapter as? MonthlyStatisticsAdapter)?.setItems(state.pages)
	// The page indicator appears only when there are at least two pages to swipe between.
	medalsSectionIndicator.isVisible = state.pages.size > 1
	// getOrNull turns an out-of-range index, or an empty page list, into null, and then no trip is
	// drawn.
	val selectedPage = state.pages.getOrNull(state.selectedPageIndex)
	mainTitle.text = fireStoreProvider.getString(R.string.monthly_statistics_main_title)
	tripScoreSectionTitle.text = fireStoreProvider.getString(R.string.monthly_statistics_trip_score_section)
	tripDistanceSectionTitle.text = fireStoreProvider.getString(R.string.monthly_statistics_trip_distance_section)
	goodTripLabel.text = fireStoreProvider.getString(R.string.monthly_statistics_best_score_badge)
	badTripLabel.text = fireStoreProvider.getString(R.string.monthly_statistics_worst_score_badge)
	longTripLabel.text = fireStoreProvider.getString(R.string.monthly_statistics_longest_trip_badge)
	shortTripLabel.text = fireStoreProvider.getString(R.string.monthly_statistics_shortest_trip_badge)
	
	val goodTrip = selectedPage?.monthlyStatistics?.bestTrip
	val badTrip = selectedPage?.monthlyStatistics?.worstTrip
	val longTrip = selectedPage?.monthlyStatistics?.longestTrip
	val shortTrip = selectedPage?.monthlyStatistics?.shortestTrip
	
	// Each highlight is drawn only when that trip exists; if it is missing, that view is not
	// touched and keeps what it last showed.
	goodTrip?.let {
		this.goodTrip.drawTrip(it.trip, onTripSelected)
	}
	badTrip?.let {
		this.badTrip.drawTrip(it.trip, onTripSelected)
	}
	longTrip?.let {
		this.longTrip.drawTrip(it.trip, onTripSelected)
	}
	shortTrip?.let {
		this.shortTrip.drawTrip(it.trip, onTripSelected)
	}
	// The trips container is made visible on every bind, whether or not any trip was drawn.
	this.tripsContainer.isVisible = true
}

internal fun MonthlyStatisticsFragmentBinding.init(
	fireStoreProvider: FireStoreProvider,
	onPageSelected: (index: Int) -> Unit,
) {
	medalsSection.adapter = MonthlyStatisticsAdapter(fireStoreProvider)
	// With clipping turned off, the 16.getDp() side padding lets the neighbouring pages show at
	// the edges, and MarginPageTransformer puts an 8.getDp() gap between pages.
	medalsSection.clipToPadding = false
	medalsSection.clipChildren = false
	// Two pages stay attached on each side, so the neighbouring pages are already laid out before
	// the user swipes to them.
	medalsSection.offscreenPageLimit = 2
	medalsSection.setPadding(16.getDp(), 0, 16.getDp(), 0)
	medalsSection.setPageTransformer(
		MarginPageTransformer(8.getDp())
	)
	medalsSectionIndicator.attachTo(medalsSection)
	// bind reads only state.selectedPageIndex, so the trips shown change after a swipe only once
	// the caller updates that index from this callback.
	medalsSection.registerOnPageChangeCallback(
		object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				onPageSelected.invoke(position)
			}
		}
	)
}
