/*
 * Shows one month of medal days as a seven-column grid, with a month title, weekday initials and
 * previous and next buttons. A single Calendar, mCurrentDate, holds the shown month. The buttons
 * move it by one month in place and pass it to the EventHandler. updateCalendar rebuilds the
 * cells, title, button visibility, header labels and grid height from it. Context resources set
 * the locale and whether weeks start on Monday, and DayAdapter draws each cell, showing the event
 * drawable for days found in the events map and sending clicks on those days to the handler.
 */
package com.melriro.telematics.awards

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView

import com.melriro.telematics.R
import com.melriro.telematics.databinding.ViewMedalsMonthBinding
import com.melriro.telematics.utils.DateManager

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import unnamed.gone

open class CalendarMonthView : LinearLayout {
    private val binding: ViewMedalsMonthBinding

    /**
     * The shown month. Navigation changes this object with add, so a Calendar passed to
     * setCurrentDate is changed as well.
     */
    private lateinit var mCurrentDate: Calendar

    private var mondayFirst = false
    private var locale: Locale? = null
    private var timeZone: TimeZone? = null
    private var eventHandler: EventHandler? = null
    /**
     * Filled only by the first updateCalendar call that gets a non-null map; later calls leave it
     * as it is.
     */
    private var eventDays: HashMap<Date, Int>? = null
    private var dateFormat: SimpleDateFormat? = null
    private var dateFormatPattern: String? = null
    /**
     * Header TextViews in column order, set in initFromContext; updateWeekdayLabels writes at most
     * this many labels.
     */
    private var dayLabels: Array<TextView>? = null

    /**
     * Passes getContext() rather than the nullable argument, so initFromContext gets the context
     * the superclass stored.
     */
    constructor(context: Context?) : super(context) {
        val inflater = LayoutInflater.from(getContext())
        // Inflating with attachToRoot true adds the layout as this LinearLayout's child. This must
        // come before initFromContext, which reads the day labels and buttons from binding.
        binding = ViewMedalsMonthBinding.inflate(inflater, this, true)

        initFromContext(getContext())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(getContext())
        binding = ViewMedalsMonthBinding.inflate(inflater, this, true)

        initFromContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = LayoutInflater.from(getContext())
        binding = ViewMedalsMonthBinding.inflate(inflater, this, true)

        initFromContext(context)
    }

    /**
     * Sets each weekday header TextView to the first character of the weekday's short name in
     * the view's locale, starting the week on Monday when mondayFirst is true.
     */
    private fun updateWeekdayLabels() {
        val cal = mCurrentDate.clone() as Calendar

        if (mondayFirst) {
            cal.setFirstDayOfWeek(Calendar.MONDAY)
        }

        val symbols: DateFormatSymbols = DateFormatSymbols(locale)
        // The short-weekday array is indexed by the Calendar day constants and so has one unused
        // slot, which the isEmpty check below skips.
        val weekDays: Array<String> = symbols.getShortWeekdays()

        val firstDayOfWeek: Int = if (mondayFirst) Calendar.MONDAY else Calendar.SUNDAY

        var dayIndex = 0

        // The loop uses the symbol array only to count seven names. The label text comes from
        // formatting a real date, not from weekDay.
        for (weekDay in weekDays) {
            if (dayIndex < dayLabels!!.size) {
                if (!weekDay.isEmpty()) {
                    // Monday-first labels use DAY_OF_WEEK values 2 to 8. Eight is past SATURDAY,
                    // and the lenient calendar turns it into a Sunday; only the weekday name
                    // matters, not which week it falls in.
                    cal.set(Calendar.DAY_OF_WEEK, dayIndex + firstDayOfWeek)
                    val d = Date(cal.getTimeInMillis())

                    val dayN = SimpleDateFormat("EEE", locale).format(d)
                    // Keeps the first character only, e.g. "Mon" becomes "M" in English.
                    dayLabels!![dayIndex].text = dayN.substring(0, 1)
                    dayIndex++
                }
            }
        }
    }

    private fun initFromContext(context: Context) {
        val resources: Resources = context.getResources()

        val localeDisplay: String = context.getString(R.string.locale_display_name)

        timeZone = TimeZone.getDefault()
        // An empty resource string falls back to the device locale.
        locale = if (localeDisplay.isEmpty()) {
            Locale.getDefault()
        } else {
            // The whole resource string is used as a language code.
            Locale(localeDisplay)
        }

        val cal: Calendar = GregorianCalendar()

        mondayFirst = resources.getBoolean(R.bool.start_calendar_from_monday)
        if (this.dateFormatPattern == null) {
            // Gives the full month name and a four-digit year, e.g. "March 2024" in an English
            // locale.
            this.dateFormatPattern = "MMMM yyyy"
        }
        this.dateFormat = SimpleDateFormat(this.dateFormatPattern, locale)


        this.dayLabels = arrayOf<TextView>(
            binding.day1,
            binding.day2,
            binding.day3,
            binding.day4,
            binding.day5,
            binding.day6,
            binding.day7
        )
        this.setButtonListeners()

        if (mondayFirst) {
            cal.setFirstDayOfWeek(Calendar.MONDAY)
        }
        // Starts at the current date and time in the default zone, so the view has a month to show
        // even if setCurrentDate is never called.
        mCurrentDate = cal
    }

    private fun setButtonListeners() {
        binding.calendarNextButton
            .setOnClickListener(View.OnClickListener { v: View? -> gotoNextMonth() })
        binding.calendarPrevButton.setOnClickListener({ v: View? -> goToPreviousMonth() })
    }

    /**
     * Does nothing while the next button is hidden, so a direct call keeps the same limit as a
     * tap. The grid is not redrawn here; it changes only when updateCalendar runs again.
     */
    fun gotoNextMonth() {
        if (binding.calendarNextButton.visibility == View.VISIBLE) {
            mCurrentDate.add(Calendar.MONTH, 1)
            if (eventHandler != null) {
                eventHandler!!.onChangeMonthClick(mCurrentDate)
            }
        }
    }

    fun setCurrentDate(date: Calendar) {
        // The reference is stored, not copied, and the week-start setting is not applied to it.
        // Every constructor sets an initial date, so calling this before updateCalendar or
        // navigation is optional.
        mCurrentDate = date
    }

    fun setEventHandler(eventHandler: EventHandler?) {
        this.eventHandler = eventHandler
    }

    /**
     * Mirrors gotoNextMonth, guarded by the previous button's visibility.
     */
    private fun goToPreviousMonth() {
        if (binding.calendarPrevButton.visibility == View.VISIBLE) {
            mCurrentDate.add(Calendar.MONTH, -1)
            if (eventHandler != null) {
                eventHandler!!.onChangeMonthClick(mCurrentDate)
            }
        }
    }

    private fun setButtonVisible(btn: ImageButton, visible: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        btn.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows the next month button only while the next month lies before or in the same month as
     * the end of the medals year and is not in the future.
     *
     * @param vehicleEnrollmentDate The enrollment date the medals year end is computed from.
     * @param nextMonth             The calendar that we can switch to
     */
    protected fun showOrHideNextMonthButton(
        vehicleEnrollmentDate: Date?,
        nextMonth: Calendar
    ) {
        val now: Calendar = GregorianCalendar(timeZone)
        val endDate: Date = MedalsYear.getEndDate(vehicleEnrollmentDate)
        // Compares full timestamps, so the day and time carried over from mCurrentDate count. If
        // the view was created at 10:00 on 15 March and moved back to February, the next month is
        // 15 March 10:00, which is before now, so the button shows; from March, 15 April is after
        // now, so it hides.
        val showNext =
            ((nextMonth.getTime().before(endDate)
                    || MedalsYear.isSameMonth(nextMonth.getTime(), endDate))
                    && !(nextMonth.getTime().after(
                now.getTime()
            )))

        setButtonVisible(binding.calendarNextButton, showNext)
    }

    private fun updatePrevButtonVisibility(
        firstEnabledDate: Date?,
        prevCalendar: Calendar
    ) {
        // With no enrollment date the current month is the first enabled one, so the previous
        // button hides once the current month is shown.
        val firstEnabledCal: Calendar = GregorianCalendar(timeZone)
        if (firstEnabledDate != null) {
            firstEnabledCal.setTime(firstEnabledDate)
        }
        firstEnabledCal.set(Calendar.DAY_OF_MONTH, 1)

        // prevCalendar keeps the shown day of month. Enrollment on 17 May 2023 gives 1 May, day of
        // year 121. Showing 10 June makes prev 10 May, day 130, so the button is visible; showing
        // 10 May makes prev 10 April, so it hides.
        val showPrev =
            ((prevCalendar.get(Calendar.YEAR) == firstEnabledCal.get(Calendar.YEAR) && prevCalendar
                .get(Calendar.DAY_OF_YEAR) >= firstEnabledCal.get(
                Calendar.DAY_OF_YEAR
            )) ||
                    prevCalendar.get(Calendar.YEAR) > firstEnabledCal.get(Calendar.YEAR))

        setButtonVisible(binding.calendarPrevButton, showPrev)
    }

    /**
     * Sets the amount of height based off the number of rows in the GridView.
     */
    private fun setGridViewHeightBasedOnChildren(gridView: GridView) {
        val gridAdapter: ListAdapter? = gridView.getAdapter()
        if (gridAdapter == null) {
            return
        }

        val totalItems: Int = gridAdapter.getCount()
        if (totalItems == 0) {
            return
        }
        // The row height comes from the first cell alone, measured with no size limit.
        val view: View = gridAdapter.getView(0, null, gridView)
        view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val itemHeight: Int = view.getMeasuredHeight()
        var totalHeight: Int
        // Seven cells per row, e.g. 35 items give ceil(35 / 7) = 5 rows of itemHeight; seven or
        // fewer give a single row.
        if (totalItems > 7) {
            totalHeight = itemHeight * Math.ceil(totalItems.toDouble() / 7).toInt()
        } else {
            totalHeight = itemHeight
        }
        val params: ViewGroup.LayoutParams = gridView.getLayoutParams()
        params.height = totalHeight
        gridView.setLayoutParams(params)
    }

    /**
     * Rebuilds the day grid, the month title and the navigation buttons for the current month.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun updateCalendar(events: HashMap<Date, Int>?, vehicleEnrollmentDate: Date?) {
        val cells = ArrayList<Date>()
        if (eventDays == null && events != null) {
            eventDays = HashMap<Date, Int>(events)
        }
        // Works on a clone, so finding the grid start does not move mCurrentDate.
        val calendar = (mCurrentDate.clone() as Calendar)

        // determine the cell for current month's beginning
        if (mondayFirst) {
            calendar.setFirstDayOfWeek(Calendar.MONDAY)
        }
        // Day 0 rolls back to the last day of the previous month, e.g. 29 February 2024 (a
        // Thursday, DAY_OF_WEEK 5) for March 2024.
        calendar.set(Calendar.DAY_OF_MONTH, 0)

        // Gives that day's column: Monday-first 5 - 2 = 3, so the start moves back to Monday 26
        // February; Sunday-first 5 % 7 - 1 = 4 gives Sunday 25 February. When that last day is the
        // week's final day the value is -1, and the grid starts on the 1st itself.
        val monthBeginningCell: Int =
            if (mondayFirst) calendar.get(Calendar.DAY_OF_WEEK) - 2 else calendar.get(
                Calendar.DAY_OF_WEEK
            ) % 7 - 1
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell)

        // fill cells
        var i = 1
        // Forty-two steps cover six full weeks from the grid start.
        while (i < 43) {
            // fill valid days for the calendar
            if ((calendar.getTime().getMonth() <= mCurrentDate.time.month && calendar.getTime()
                    .getYear() == mCurrentDate.time.year) || calendar.getTime().year < mCurrentDate.time.year
            ) {
                // Keeps only days up to the end of the shown month: earlier months of the same
                // year and any earlier year pass, later months do not. March 2024 Monday-first
                // gives 4 leading days plus 31, so 35 cells. Both sides use Date's zero-based
                // month and 1900-based year, so the comparison is consistent.
                cells.add(calendar.getTime())
            }

            calendar.add(Calendar.DAY_OF_MONTH, 1)
            i++
        }
        // update grid
        binding.calendarGrid.setAdapter(DayAdapter(getContext(), cells, events))
        // The adapter set above gets the events argument itself, not the eventDays copy. The
        // clones below keep button checks from moving mCurrentDate.
        val prevMonthCalendar = (mCurrentDate.clone() as Calendar)
        val nextMonthCalendar = (mCurrentDate.clone() as Calendar)
        prevMonthCalendar.add(Calendar.MONTH, -1)
        nextMonthCalendar.add(Calendar.MONTH, 1)

        binding.calendarDateDisplay.text = dateFormat?.format(mCurrentDate.time)

        updatePrevButtonVisibility(vehicleEnrollmentDate, prevMonthCalendar)
        showOrHideNextMonthButton(vehicleEnrollmentDate, nextMonthCalendar)

        updateWeekdayLabels()
        // Must follow setAdapter, since the height uses the new adapter's item count and first
        // cell.
        setGridViewHeightBasedOnChildren(binding.calendarGrid)
    }

    /**
     * onChangeMonthClick gets the same mCurrentDate object that was just changed. onDayClicked
     * fires only for shown-month cells that have an event drawable.
     */
    interface EventHandler {
        fun onDayClicked(day: Date?)

        fun onChangeMonthClick(currentDate: Calendar)
    }

    /**
     * Renders each day of the current month with its event medal, or a blank medal for a day
     * without an event.
     */
    private inner class DayAdapter(
        context: Context,
        days: ArrayList<Date>,
        private val eventDays: HashMap<Date, Int>?
    ) :
        ArrayAdapter<Date>(context, R.layout.view_medals_month_item, days) {
        private val inflater: LayoutInflater = LayoutInflater.from(getContext())

        /**
         * Checks each key with DateManager.isSameDay instead of a hash lookup, so the first key it
         * accepts wins and the cost grows with the map size.
         */
        private fun getEventDrawable(date: Date?): Drawable? {
            if (date == null || eventDays == null || this.eventDays.size <= 0) {
                return null
            }
            for (eventDaysKey in eventDays.keys) {
                if (DateManager.isSameDay(eventDaysKey, date)) {
                    // Map values are used as drawable resource ids, read through the enclosing
                    // view's resources.
                    return resources.getDrawable(eventDays[eventDaysKey]!!)
                }
            }
            return null
        }

        override fun getCount(): Int {
            return super.getCount()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView

            // day in question
            val date: Date? = getItem(position)

            val month: Int? = date?.getMonth()
            val year: Int? = date?.getYear()

            // Passes the new Date first and the cell date second; a null cell date is passed as
            // is.
            val isToday: Boolean = DateManager.isSameDay(Date(), date)
            // A new view is inflated only when none is recycled.
            if (view == null) {
                view = inflater.inflate(R.layout.view_medals_month_item, parent, false)
            }

                val tvDay: TextView =
                    view.findViewById<TextView>(R.id.month_item_tv)
                val imgMonthItem: ImageView =
                    view.findViewById<ImageView>(R.id.month_item_img)
                val itemView: LinearLayout =
                    view.findViewById<LinearLayout>(R.id.itemView)

                // Recycled views keep the previous cell's background, visibility and listeners, so
                // all of them are reset before this cell is bound.
                tvDay.setBackgroundResource(0)
                view.visibility = View.VISIBLE
                tvDay.visibility = View.VISIBLE
                view.setOnClickListener(null)
                itemView.setOnClickListener(null)

                // if the date is part of the current month that we're viewing...
                if (month == mCurrentDate.time.month && year == mCurrentDate.time.year) {
                    // Each branch below sets the image visibility again.
                    imgMonthItem.visibility = View.INVISIBLE

                    if (isToday) {
                        tvDay.setTextColor(
                            resources.getColor(R.color.nav_text_color)
                        )
                        itemView.setBackgroundResource(R.drawable.day_selector)
                    } else {
                        tvDay.setTextColor(
                            resources.getColor(R.color.primary_textColor)
                        )
                        itemView.setBackground(null)
                    }

                    val eventDrawable = getEventDrawable(date)
                    if (eventDrawable != null) {
                        imgMonthItem.visibility = View.VISIBLE
                        imgMonthItem.setImageDrawable(eventDrawable)

                        // Both the root view and itemView get the listener, so a tap on either
                        // reaches onDayClicked with this cell's date.
                        view.setOnClickListener(
                            { v: View? -> eventHandler?.onDayClicked(date) })
                        itemView.setOnClickListener(
                            { v: View? -> eventHandler?.onDayClicked(date) })
                    } else {
                        // Days with no matching event show the blank medal and have no click
                        // listener.
                        imgMonthItem.visibility = View.VISIBLE
                        imgMonthItem.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_blank_medal,
                                null
                            )
                        )
                    }
                } else {
                    // Leading cells from the previous month hide their text and image and call the
                    // gone extension on the view.
                    tvDay.visibility = View.INVISIBLE
                    imgMonthItem.visibility = View.INVISIBLE
                    view.gone()
                }
                // getDate is the day of month, so the text runs from "1" to "31"; hidden cells get
                // their text too.
                tvDay.text = date?.getDate().toString()
            return view!!
        }
    }

    companion object {
        private const val TAG = "CalendarMonthView"
    }
}
