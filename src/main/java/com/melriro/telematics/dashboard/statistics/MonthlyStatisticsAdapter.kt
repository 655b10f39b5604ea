/*
 * Shows one medal card per monthly statistics entry in the fragment's ViewPager2. setItems
 * replaces the page list and redraws it, and onBindViewHolder passes each Page and the shared
 * FireStoreProvider to PageViewHolder.bind. Every view type inflates the same card layout. The
 * Page's PageType then picks the medal name, icon, text colour and background colours through when
 * branches in the holder. Labels are FireStoreProvider strings, and the holder formats the
 * duration and distance values itself.
 */
package com.melriro.telematics.dashboard.statistics

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.databinding.MonthlyStatisticsCardBinding
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.colorizeText
import kotlin.math.roundToInt
import unnamed.setHtmlText

class MonthlyStatisticsAdapter(
	private val fireStoreProvider: FireStoreProvider,
) : RecyclerView.Adapter<MonthlyStatisticsAdapter.PageViewHolder>() {
	
	/**
	 * The adapter owns this list and only setItems changes it, so the caller's list is copied in
	 * rather than kept.
	 */
	private val pages = mutableListOf<Page>()
	
	/**
	 * The viewType argument is not read here: gold, silver and bronze pages share one card, and
	 * their look is set entirely in bind.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
		val binding = MonthlyStatisticsCardBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false,
		)
		return PageViewHolder(binding)
	}
	
	override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
		holder.bind(pages[position], fireStoreProvider)
	}
	
	override fun getItemCount(): Int = pages.size
	
	/**
	 * Returns the PageType number (1 gold, 2 silver, 3 bronze), so RecyclerView reuses a holder
	 * only for pages of the same medal.
	 */
	override fun getItemViewType(position: Int): Int = pages[position].viewType.type
	
	/**
	 * Replaces the whole list without diffing, so every card is rebound on each call; an empty
	 * list leaves the pager with no pages.
	 */
	fun setItems(pages: List<Page>) {
		this.pages.clear();
		this.pages.addAll(pages)
		notifyDataSetChanged()
	}
	
	/**
	 * Each subclass fixes its PageType, so the medal a page shows depends on which subclass wraps
	 * the statistics, not on any statistics field.
	 */
	sealed class Page(open val monthlyStatistics: MonthlyStatisticsUseCase.MonthlyStatistics, val viewType: PageType) {
		
		data class BronzePage(override val monthlyStatistics: MonthlyStatisticsUseCase.MonthlyStatistics) : Page(monthlyStatistics, PageType.BRONZE_PAGE)
		data class SilverPage(override val monthlyStatistics: MonthlyStatisticsUseCase.MonthlyStatistics) : Page(monthlyStatistics, PageType.SILVER_PAGE)
		data class GoldPage(override val monthlyStatistics: MonthlyStatisticsUseCase.MonthlyStatistics) : Page(monthlyStatistics, PageType.GOLD_PAGE)
	}
	
	enum class PageType(val type: Int) {
		GOLD_PAGE(1),
		SILVER_PAGE(2),
		BRONZE_PAGE(3),
	}
	
	class PageViewHolder(val binding: MonthlyStatisticsCardBinding) : RecyclerView.ViewHolder(binding.root) {
		
		/**
		 * Each call resets every text, icon and colour it sets, so a recycled holder gets new
		 * values for all of them.
		 */
		fun bind(page: Page, fireStoreProvider: FireStoreProvider) {
			val context = binding.root.context
			val monthlyStatistics = page.monthlyStatistics
			binding.vehicleName.text = monthlyStatistics.vehicleName
			binding.titleText.setHtmlText(fireStoreProvider.getString(R.string.monthly_statistics_medal_title))
			
			// Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY; the parsed text is copied into a mutable
			// SpannableStringBuilder, which keeps its spans, so the placeholder can be replaced in
			// place.
			val subtitle: Spanned = HtmlCompat.fromHtml(
				fireStoreProvider.getString(R.string.monthly_statistics_medal_subtitle), 0
			)
			// Replaces the medal placeholder with the medal name in the medal's text colour
			binding.bodyText.text = SpannableStringBuilder(subtitle).colorizeText(
				"{MEDAL_TYPE}",
				medalName(fireStoreProvider, page.viewType),
				medalTextColor(context, page.viewType),
			)
			binding.medalIcon.setImageResource(medalIcon(page.viewType))
			binding.contentCard.setCardBackgroundColor(medalBackgroundColor(context, page.viewType))
			binding.totalDistanceTitle.text = fireStoreProvider.getString(R.string.monthly_statistics_total_distance)
			binding.numberOfTripsTitle.text = fireStoreProvider.getString(R.string.monthly_statistics_trips_number)
			binding.totalTimeTitle.text = fireStoreProvider.getString(R.string.monthly_statistics_total_time)
			binding.totalDistanceValue.text = formatDistance(context, monthlyStatistics.totalKm)
			// The trip count is shown as a bare integer, with no plural string or unit.
			binding.numberOfTripsValue.text = "${monthlyStatistics.amountOfTrips}"
			binding.totalTimeValue.text = formatDuration(context, monthlyStatistics.totalSeconds)
			binding.vehicleName.setBackgroundColor(titleBackgroundColor(context, page.viewType))
		}
		
		@ColorInt
		private fun medalTextColor(context: Context, pageType: PageType): Int = when (pageType) {
			PageType.GOLD_PAGE -> context.resources.getColor(R.color.statistics_medal_text_gold, null)
			PageType.SILVER_PAGE -> context.resources.getColor(R.color.statistics_medal_text_silver, null)
			PageType.BRONZE_PAGE -> context.resources.getColor(R.color.statistics_medal_text_bronze, null)
		}
		
		/**
		 * The medal name fills the {MEDAL_TYPE} placeholder in the subtitle and is read from
		 * FireStoreProvider like the other labels.
		 */
		private fun medalName(fireStoreProvider: FireStoreProvider, pageType: PageType): String = when (pageType) {
			PageType.GOLD_PAGE -> fireStoreProvider.getString(R.string.gold_medal)
			PageType.SILVER_PAGE -> fireStoreProvider.getString(R.string.silver_medal)
			PageType.BRONZE_PAGE -> fireStoreProvider.getString(R.string.bronze_medal)
		}
		
		@ColorInt
		private fun medalBackgroundColor(context: Context, pageType: PageType): Int = when (pageType) {
			PageType.GOLD_PAGE -> context.resources.getColor(R.color.statistics_medal_bg_gold, null)
			PageType.SILVER_PAGE -> context.resources.getColor(R.color.statistics_medal_bg_silver, null)
			PageType.BRONZE_PAGE -> context.resources.getColor(R.color.statistics_medal_bg_bronze, null)
		}
		
		@ColorInt
		private fun titleBackgroundColor(context: Context, pageType: PageType): Int = when (pageType) {
			PageType.GOLD_PAGE -> context.resources.getColor(R.color.statistics_title_bg_gold, null)
			PageType.SILVER_PAGE -> context.resources.getColor(R.color.statistics_title_bg_silver, null)
			PageType.BRONZE_PAGE -> context.resources.getColor(R.color.statistics_title_bg_bronze, null)
		}
		
		@DrawableRes
		private fun medalIcon(pageType: PageType): Int = when (pageType) {
			PageType.GOLD_PAGE -> R.drawable.statistics_medal_gold
			PageType.SILVER_PAGE -> R.drawable.statistics_medal_silver
			PageType.BRONZE_PAGE -> R.drawable.statistics_medal_bronze
		}
		
		/**
		 * Splits seconds into whole hours, truncated, and the remainder rounded to the nearest
		 * minute, with halves rounding up. For example, 7170 s gives 1 h plus 3570 s = 59.5 min,
		 * which rounds to 60 and then carries to 2 h 0 min.
		 */
		private fun formatDuration(context: Context, duration: Long): String {
			var hours = (duration / 3600).toInt()
			val minutes = ((duration % 3600).toDouble() / 60).roundToInt()
			var displayedMinutes = minutes
			// A rounded full hour carries over into the hours
			if (displayedMinutes >= 60) {
				hours += 1
				displayedMinutes = 0
			}
			// With no hours, anything under 30 seconds would round to 0 minutes (20 s gives 0.33),
			// so it is shown as 1 minute instead.
			if (displayedMinutes < 1 && hours < 1) {
				displayedMinutes = 1
			}
			val minutesString = context.resources.getQuantityString(R.plurals.mins, displayedMinutes, displayedMinutes)
			val hoursString = context.resources.getQuantityString(R.plurals.hrs, hours, hours)
			// When hours are present the minutes string is always appended, even for 0; for
			// example, 7200 s gives the 2-hour string followed by the 0-minute string.
			return if (hours > 0) {
				"$hoursString $minutesString"
			} else {
				minutesString
			}
		}
		
		/**
		 * The distance unit and format come from the app-wide AppConfig units, looked up on each
		 * call, and the Float totalKm value is widened to Double.
		 */
		private fun formatDistance(context: Context, distance: Float): String {
			return AppConfig
				.getInstance(context)
				.units
				.formatDistance(context, distance.toDouble())
		}
	}
	
	companion object
}
