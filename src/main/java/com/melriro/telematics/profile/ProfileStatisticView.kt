/*
 * Provides a statistics panel that inflates its own layout, offers a month or policy-year filter
 * spinner, and shows either a list of driving summary rows or an empty placeholder. initView fills
 * the spinner and wires the header click, so it should run before the panel is used. The header
 * click does not change the panel itself; it only reports the wanted state, and the caller answers
 * through showExpanded. Spinner choices go out through filterChanges. The caller then sends
 * results back through drawSummarySection or drawEmptySection, with showLoading and hideLoading
 * around the wait.
 */
package com.melriro.telematics.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.learnmore.presenter.DividerItemDecorator
import com.melriro.telematics.data.users.request.DrivingSummaryRequest
import com.melriro.telematics.databinding.ProfileStatisticViewBinding
import com.melriro.telematics.profile.model.TitleValueItem
import com.melriro.telematics.profile.screen.DriverProfileView
import com.melriro.telematics.utils.DateManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import unnamed.collapse
import unnamed.expand
import unnamed.gone
import unnamed.invisible
import unnamed.visible

class ProfileStatisticView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * With attachToRoot set to true, the inflated layout becomes this view's children.
     */
    private val binding = ProfileStatisticViewBinding.inflate(LayoutInflater.from(context), this, true)

    val vb get()= binding
    /**
     * This is read on each selection, so it can be set at any time; while it is null, selections
     * are dropped.
     */
    var filterChanges:((time:Date, aggBy: DrivingSummaryRequest.AggregateBy) -> Unit)? = null

    private fun collapseExpandedContainer() {
        with(binding) {
            if (expandedContainer.visibility == View.VISIBLE) {
                expandedContainer.collapse()
                // Rotation 0 puts the arrow back in its collapsed position.
                distArrow.rotation = 0f
            }
        }
    }

    private fun showInfoList(data:ArrayList<TitleValueItem>) {
        with(binding) {
            // This is reached only while no adapter is set, so the divider decoration below is
            // added once and later updates go through submitList.
            infoListView.layoutManager = LinearLayoutManager(context)
            val adapter = TitleValueAdapter()
            infoListView.adapter = adapter
            adapter.submitList(data)

            ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.simple_recycler_view_dividor,
                    null
                )?. let {
                    infoListView.addItemDecoration(DividerItemDecorator(it))
                }
        }

    }

    private fun expandExpandedContainer() {
        with(binding) {
            // Returning early makes a repeated expand a no-op that leaves the arrow at 180.
            if (expandedContainer.visibility == View.VISIBLE) return

            expandedContainer.expand()
            distArrow.rotation = 180f

            }
        }


    private fun showDataView() {
        with(binding) {
            emptyData.gone()
            infoListView.visible()
        }
    }

    private fun setupDateFilter() {

        with(binding) {
            // set month spinner
            val cal: Calendar = Calendar.getInstance()
            // These lines move to the first day of the month at midnight; seconds and milliseconds
            // keep their current values.
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            val formatter: SimpleDateFormat = SimpleDateFormat("MMMM", Locale.GERMANY)
            val spinnerDate = ArrayList<String>()
            val datesDate= ArrayList<Date>()
            // Entry 0 is the policy year, so month entries sit at spinner positions 1 to 3 and map
            // to datesDate[position - 1].
            spinnerDate.add(context.getString(R.string.driving_history_policy_year))

            // On the first pass the current month is kept, and each later pass steps back one
            // month, giving for example March, February and January as German month names.
            for (i in 0..2) {
                if (i > 0) cal.add(Calendar.MONTH, -1)
                spinnerDate.add(formatter.format(cal.getTime()))
                datesDate.add(cal.time)
            }

            val adapterMonth = ArrayAdapter(context, R.layout.spinner_dropdown_grey_item, spinnerDate)
            adapterMonth.setDropDownViewResource(R.layout.profile_dropdown_item)
            dashboardSpinnerVehicle.adapter = adapterMonth
            dashboardSpinnerVehicle.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // For example, position 0 asks for this year with no aggregation, while
                    // position 2 uses datesDate[1], the first day of the previous month,
                    // aggregated by month.
                    when (position) {
                        0 -> {
                            filterChanges?.invoke(DateManager.getThisYear(), DrivingSummaryRequest.AggregateBy.NONE)
                        }
                        else -> {
                            val time = datesDate[position -1]
                            filterChanges?.invoke(time, DrivingSummaryRequest.AggregateBy.MONTH)
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}

            }
        }

    }

    fun showLoading() {
        binding.progressBar.visible()
    }

    fun hideLoading() {
        binding.progressBar.gone()
    }

    fun initView(onExpandClick:(isExpand:Boolean)-> Unit) {

        setupDateFilter()

        binding.distContainer.setOnClickListener {
            // The click reports the opposite of the current state, so a visible container yields
            // false, which asks the caller to collapse it.
            val isExpand = binding.expandedContainer.visibility != View.VISIBLE
            onExpandClick(isExpand)
        }
    }

    fun drawEmptySection() {
        with(binding) {
            emptyData.visible()
            // Setting the list to invisible rather than gone keeps its layout space while the
            // placeholder shows.
            infoListView.invisible()
        }
    }

    fun drawSummarySection(stats: DriverProfileView.DrivingStatistics) {
        showDataView()
        val listData = ArrayList<TitleValueItem>()
        listData.add(TitleValueItem(context.getString(R.string.driving_history_trips), "${stats.summary.numberOfTrips}"))
        // roundToInt rounds to the nearest whole kilometre, and a tie rounds up, so 12.5 becomes
        // 13.
        listData.add(TitleValueItem(context.getString(R.string.driving_history_distance_driven), context.getString(R.string.km_format, stats.summary.kmOfDriving.roundToInt())))
        // toInt drops any fraction of a second before the duration is formatted.
        listData.add(TitleValueItem(context.getString(R.string.driving_history_time), DateManager.getDurationStringHrMin(context, stats.summary.secondsOfDriving.toInt())))
        listData.add(TitleValueItem(context.getString(R.string.driving_history_average_speed), AppConfig.getInstance(context).units.formatSpeed(context, stats.summary.averageKmPerHour)))
        listData.add(TitleValueItem(context.getString(R.string.profile_chart_average_score), "${stats.score.averageScore}"))

        // The existing adapter is reused so only the rows are replaced; the cast holds because
        // showInfoList is the only place in this class that sets an adapter.
        if (binding.infoListView.adapter != null) {
            val adapter = binding.infoListView.adapter as TitleValueAdapter
            adapter.submitList(listData)
        } else {
            showInfoList(listData)
        }

    }

    fun showExpanded(expand: Boolean) {
        if (expand.not()) {
            collapseExpandedContainer()
        } else {
            expandExpandedContainer()
        }
    }

    fun showExpandProgress(show: Boolean) {
        with(binding) {
            progressOpen.visibility= if (show) View.VISIBLE else View.GONE
            // INVISIBLE keeps the arrow's space, so the header does not shift while the progress
            // indicator shows.
            distArrow.visibility = if (show) View.INVISIBLE else View.VISIBLE
        }
    }
}
