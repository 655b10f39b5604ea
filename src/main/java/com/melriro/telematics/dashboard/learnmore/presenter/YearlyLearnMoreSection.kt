/*
 * Renders a "learn more" pop-up in a custom ConstraintLayout, choosing text, images and lists by
 * the concrete LearnMoreContent subtype. drawSection is the entry point: it fills the header and
 * first-tab texts, then setUpRecyclerView loads the two lists, and setUpButtonsLogic wires the
 * left and right buttons as a two-tab switch. The clicks call showMonthlyContent or
 * showYearlyContent, which rewrite the shared binding views and the main list adapter in place.
 * Info-only subtypes skip the tabs and show a single description instead. The binding and both
 * adapters are shared by every method and live as long as the view.
 */
package com.melriro.telematics.dashboard.learnmore.presenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.learnmore.data.LatestTripsLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreItem
import com.melriro.telematics.dashboard.learnmore.data.LowBatteryLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.MinOsVersionSupportLearnMore
import com.melriro.telematics.dashboard.learnmore.data.PendingTripLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.TripDetailsLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.YearlyLearnMoreContent
import com.melriro.telematics.databinding.LearnMorePopUpBinding
import unnamed.gone
import unnamed.invisible
import unnamed.setHtmlText
import unnamed.visible

class YearlyLearnMoreSection : ConstraintLayout {

    /**
     * Inflated with attachToRoot set to true, so the pop-up layout becomes this view's child. It
     * is created during construction, before any method can run, and every method writes its views
     * through it.
     */
    private val binding: LearnMorePopUpBinding =
        LearnMorePopUpBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Backs learnMoreRecycler, the main list. It holds whatever the active tab shows: monthly or
     * yearly items for yearly content, and rating items or nothing for latest-trips content.
     */
    private val monthlyAdapter: LearnMoreSectionAdapter = LearnMoreSectionAdapter()
    /**
     * Backs learnMoreDailyRecycler. Its list is set only in setUpRecyclerView; the tab methods
     * just show or hide that recycler.
     */
    private val dailyAdapter: LearnMoreSectionAdapter = LearnMoreSectionAdapter()

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * The divider becomes invisible, so it still takes layout space. The two criteria texts become
     * gone and take none.
     */
    private fun hideCriteriaSection() {
        binding.dividerView.invisible()
        binding.criteriaText.gone()
        binding.criteriaPercentText.gone()
    }

    /**
     * Runs from the left-button click, which has already disabled the left button, so this
     * re-enables the right one to allow switching back. For yearly content it restores what
     * showYearlyContent cleared: monthly items, the day texts, and the daily list. For the other
     * tabbed type it shows the common text. The info-only types only get the button change.
     */
    private fun showMonthlyContent(content: LearnMoreContent) {
        binding.learnMoreRightButton.isEnabled = true

        when (content) {
            is YearlyLearnMoreContent -> {
                setItemsToRecyclerView(content.monthlyItems)
                binding.learnMoreListDescription.setHtmlText(content.monthAlgorithmDescription)
                binding.learnMoreAdditionalDescription.setHtmlText(content.monthAttentionMessage)
                binding.learnMoreAdditionalDescription2.setHtmlText(content.dayAlgorithmDescription)
                binding.learnMoreAdditionalDescription3.setHtmlText(content.dayAttentionMessage)
                binding.learnMoreAdditionalDescription2.visibility = View.VISIBLE
                binding.learnMoreAdditionalDescription3.visibility = View.VISIBLE
                binding.learnMoreDailyRecycler.visibility = View.VISIBLE
            }

            is LatestTripsLearnMoreContent -> {
                // The latest-trips common tab has no list, so the main list is emptied rather than
                // keeping the rating items from the other tab.
                setItemsToRecyclerView(emptyList())
                binding.learnMoreListDescription.setHtmlText(content.commonDescription)
                binding.learnMoreAdditionalDescription.text = ""
                binding.learnMoreAdditionalDescription2.text = ""
                binding.learnMoreAdditionalDescription3.text = ""
                binding.learnMoreAdditionalDescription2.visibility = View.GONE
                binding.learnMoreAdditionalDescription3.visibility = View.GONE
                binding.learnMoreDailyRecycler.visibility = View.GONE
                hideCriteriaSection()
            }

            is MinOsVersionSupportLearnMore -> { /*no content*/
            }
            is TripDetailsLearnMoreContent -> { /*no content*/
            }
            is LowBatteryLearnMoreContent -> { /*no content*/
            }
            is PendingTripLearnMoreContent -> { /*no content*/
            }
        }
    }

    /**
     * Disables the right button explicitly as well as in the click handler, because drawSection
     * calls this directly with no click. It re-enables the left button so the user can return to
     * the first tab.
     */
    private fun showYearlyContent(content: LearnMoreContent) {
        binding.learnMoreLeftButton.isEnabled = true
        binding.learnMoreRightButton.isEnabled = false

        when (content) {
            is YearlyLearnMoreContent -> {
                setItemsToRecyclerView(content.yearlyItems)
                binding.learnMoreListDescription.setHtmlText(content.yearAlgorithmDescription)
                binding.learnMoreAdditionalDescription.setHtmlText(content.yearAttentionMessage)
                // The yearly tab has no daily part, so the second and third texts are cleared and
                // hidden along with the daily list.
                binding.learnMoreAdditionalDescription2.text = ""
                binding.learnMoreAdditionalDescription3.text = ""
                binding.learnMoreAdditionalDescription2.visibility = View.GONE
                binding.learnMoreAdditionalDescription3.visibility = View.GONE
                binding.learnMoreDailyRecycler.visibility = View.GONE
            }

            is LatestTripsLearnMoreContent -> {
                setItemsToRecyclerView(content.ratingItems)
                binding.learnMoreListDescription.setHtmlText(content.criteriaDescription)
                binding.learnMoreAdditionalDescription.setHtmlText(content.criteriaAdditionalDescription)
                binding.learnMoreAdditionalDescription2.text = ""
                binding.learnMoreAdditionalDescription3.text = ""
                binding.learnMoreAdditionalDescription2.visibility = View.GONE
                binding.learnMoreAdditionalDescription3.visibility = View.GONE
                binding.learnMoreDailyRecycler.visibility = View.GONE
                // The criteria views are shown only on this tab; the common tab and drawSection
                // hide them.
                showCriteriaSection()
            }

            is MinOsVersionSupportLearnMore -> { /*no content*/
            }

            is TripDetailsLearnMoreContent -> { /*no content*/
            }

            is LowBatteryLearnMoreContent -> { /*no content*/
            }

            is PendingTripLearnMoreContent -> { /*no content*/
            }
        }
    }

    private fun showCriteriaSection() {
        binding.dividerView.visible()
        binding.criteriaText.visible()
        binding.criteriaPercentText.visible()
    }

    /**
     * Replaces only the main list's items; the daily adapter keeps the list given in
     * setUpRecyclerView.
     */
    private fun setItemsToRecyclerView(items: List<LearnMoreItem>) {
        monthlyAdapter.itemList = items
    }

    /**
     * Both listeners capture this content object. Because setOnClickListener replaces any earlier
     * listener, a later drawSection call makes the buttons act on the new content.
     */
    private fun setUpButtonsLogic(content: LearnMoreContent) {
        binding.learnMoreLeftButton.setOnClickListener { view ->
            onLeftButtonClick(view, content)
        }

        binding.learnMoreRightButton.setOnClickListener { view ->
            onRightButtonClick(view, content)
        }
    }

    /**
     * Disabling the clicked button marks it as the selected tab. showMonthlyContent then enables
     * the other button.
     */
    private fun onLeftButtonClick(view: View, content: LearnMoreContent) {
        view.isEnabled = false

        showMonthlyContent(content)
    }

    private fun onRightButtonClick(view: View, content: LearnMoreContent) {
        view.isEnabled = false

        showYearlyContent(content)
    }

    /**
     * Installs a fresh LinearLayoutManager on each call. For yearly content the daily list gets
     * dailyItems, and for latest trips it gets an empty list. The info-only types leave the daily
     * adapter's current list unchanged.
     */
    private fun setUpRecyclerView(content: LearnMoreContent) {
        binding.learnMoreDailyRecycler.layoutManager =
            LinearLayoutManager(binding.learnMoreDailyRecycler.context)

        val isYear: Boolean = content is YearlyLearnMoreContent

        when (content) {
            is YearlyLearnMoreContent -> {
                dailyAdapter.itemList = content.dailyItems
            }

            is LatestTripsLearnMoreContent -> {
                dailyAdapter.itemList = emptyList()
            }

            is MinOsVersionSupportLearnMore -> {
                /*Nothing*/
            }

            is TripDetailsLearnMoreContent -> {
                /*Nothing*/
            }

            is LowBatteryLearnMoreContent -> {
                /*Nothing*/
            }

            is PendingTripLearnMoreContent -> {
                /*Nothing*/
            }
        }

        binding.learnMoreDailyRecycler.adapter = dailyAdapter

        // Keeps this RecyclerView out of nested scrolling with an enclosing scrolling parent.
        binding.learnMoreDailyRecycler.isNestedScrollingEnabled = false
        val dailyDivider =
            ResourcesCompat.getDrawable(
                binding.learnMoreDailyRecycler.resources,
                R.drawable.simple_recycler_view_dividor,
                null
            )
        // getDrawable may return null, in which case no divider is drawn. Dividers from an earlier
        // call are removed first, so calling drawSection again on the same view draws one divider.
        for (i in binding.learnMoreDailyRecycler.itemDecorationCount - 1 downTo 0) {
            // Walking from the last index down means removing index i never shifts the indices
            // still to be checked.
            if (binding.learnMoreDailyRecycler.getItemDecorationAt(i) is DividerItemDecorator) {
                binding.learnMoreDailyRecycler.removeItemDecorationAt(i)
            }
        }
        dailyDivider?.let {
            binding.learnMoreDailyRecycler.addItemDecoration(
                DividerItemDecorator(
                    it
                )
            )
        }

        binding.learnMoreRecycler.layoutManager =
            LinearLayoutManager(binding.learnMoreRecycler.context)
        // The first tab of yearly content shows monthlyItems, so the main list starts there.
        // Latest-trips content starts empty, and the info-only types keep the previous list.
        if (isYear) {
            monthlyAdapter.itemList = (content as YearlyLearnMoreContent).monthlyItems
        } else {
            when (content) {
                is LatestTripsLearnMoreContent -> {
                    monthlyAdapter.itemList = emptyList()
                }

                is MinOsVersionSupportLearnMore -> {
                    /*Nothing*/
                }

                is TripDetailsLearnMoreContent -> {
                    /*Nothing*/
                }

                is LowBatteryLearnMoreContent -> {
                    /*Nothing*/
                }

                is PendingTripLearnMoreContent -> {
                    /*Nothing*/
                }

                is YearlyLearnMoreContent -> {
                    /*Nothing*/
                }
            }
        }

        // The same adapter instance is reattached on every call, so setItemsToRecyclerView keeps
        // feeding whichever list is shown here.
        binding.learnMoreRecycler.adapter = monthlyAdapter

        binding.learnMoreRecycler.isNestedScrollingEnabled = false
        val monthlyDivider =
            ResourcesCompat.getDrawable(
                binding.learnMoreRecycler.resources,
                R.drawable.simple_recycler_view_dividor,
                null
            )
        // Same removal loop as for the daily list, so repeated setup leaves at most one divider on
        // the main list.
        for (i in binding.learnMoreRecycler.itemDecorationCount - 1 downTo 0) {
            if (binding.learnMoreRecycler.getItemDecorationAt(i) is DividerItemDecorator) {
                binding.learnMoreRecycler.removeItemDecorationAt(i)
            }
        }
        monthlyDivider?.let {
            binding.learnMoreRecycler.addItemDecoration(
                DividerItemDecorator(
                    it
                )
            )
        }
    }

    /**
     * The yearly flag matters only for YearlyLearnMoreContent. For other types, isYear is false,
     * so the call ends on the first tab. For example, with yearly content and yearly true, the
     * monthly texts and monthlyItems are set first, then showYearlyContent replaces them with year
     * texts and yearlyItems. It also leaves left enabled and right disabled. With yearly false,
     * the buttons' enabled state is not touched here.
     */
    fun drawSection(content: LearnMoreContent, yearly: Boolean) {
        val isYear: Boolean = content is YearlyLearnMoreContent

        when (content) {
            is YearlyLearnMoreContent -> {
                // Fills the first tab, which matches what showMonthlyContent shows, and titles the
                // buttons month and year.
                binding.topImage.setImageResource(R.drawable.icon_medals_yearly_pop_up)
                binding.mainDescription.setHtmlText(content.contextTitle)

                binding.learnMoreListDescription.setHtmlText(content.monthAlgorithmDescription)
                binding.learnMoreAdditionalDescription.setHtmlText(content.monthAttentionMessage)
                binding.learnMoreAdditionalDescription2.setHtmlText(content.dayAlgorithmDescription)
                binding.learnMoreAdditionalDescription3.setHtmlText(content.dayAttentionMessage)
                binding.learnMoreAdditionalDescription2.visibility = View.VISIBLE
                binding.learnMoreAdditionalDescription3.visibility = View.VISIBLE
                binding.learnMoreDailyRecycler.visibility = View.VISIBLE

                binding.learnMoreLeftButton.text =
                    context.resources.getString(R.string.learn_more_month_button)
                binding.learnMoreRightButton.text =
                    context.resources.getString(R.string.learn_more_year_button)

                hideCriteriaSection()
            }

            is LatestTripsLearnMoreContent -> {
                // Starts on the common tab. The criteria views end hidden here, as in
                // showMonthlyContent for this type.
                binding.topImage.setImageResource(R.drawable.icon_score_graphic)
                binding.mainDescription.setHtmlText(content.contextTitle)

                binding.learnMoreListDescription.setHtmlText(content.commonDescription)

                binding.learnMoreLeftButton.text =
                    context.getString(R.string.learn_more_common_button)
                binding.learnMoreRightButton.text =
                    context.getString(R.string.learn_more_criteria_button)

                binding.dividerView.visible()
                binding.criteriaText.visible()
                binding.criteriaPercentText.visible()

                hideCriteriaSection()
            }

            is MinOsVersionSupportLearnMore -> {
                // Info-only subtypes hide the tabbed container and show their text in
                // infoDescription. The remaining setup steps below still run for them, but their
                // when branches make no changes.
                binding.container.gone()
                binding.infoDescription.visible()
                binding.infoDescription.setHtmlText(content.commonDescription)
            }

            is TripDetailsLearnMoreContent -> {
                binding.container.gone()
                binding.infoDescription.visible()
                binding.infoDescription.setHtmlText(content.commonDescription)
            }

            is LowBatteryLearnMoreContent -> {
                binding.container.gone()
                binding.infoDescription.visible()
                binding.infoDescription.setHtmlText(content.commonDescription)
            }

            is PendingTripLearnMoreContent -> {
                binding.container.gone()
                binding.infoDescription.visible()
                binding.infoDescription.setHtmlText(content.commonDescription)
            }
        }

        // The order matters: the lists are loaded after the texts, and the optional switch to the
        // yearly tab runs last. Otherwise setUpRecyclerView would reset the main list to
        // monthlyItems after showYearlyContent had set yearlyItems.
        setUpRecyclerView(content)

        setUpButtonsLogic(content)

        // The yearly tab is opened only for yearly content and only when the caller asks for it.
        if (isYear && yearly) showYearlyContent(content)
    }
}
