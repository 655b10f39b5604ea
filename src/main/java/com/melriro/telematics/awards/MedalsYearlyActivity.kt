/*
 * Shows a vehicle's medals one policy year at a time: it derives a medal cycle from the vehicle's
 * policy or enrollment dates, splits it into year-long sections, and lets the user page between
 * them with arrows. When a vehicle is shown, initData computes the cycle, the section count and
 * the starting section, renders a neutral placeholder grid and queues the yearly badge request.
 * When that request finishes, onLoadFinished stores yearBadges and queues the monthly request,
 * whose result fills allBadges and triggers the first real render. updateSection derives the
 * current section's bounds, resolveBadge turns the section's monthly medals into a yearly level
 * and progress, and filterBadges picks the months for the grid, all through the shared
 * sectionStart, sectionEnd and isFullYear fields. Companion helpers build the launching intent,
 * including the starting policy year that chooses the first section shown.
 */
package com.melriro.telematics.awards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.mobile.android.imsbledevices.wedge.upload.isCurrentMonth
import com.melriro.telematics.ImsFragmentActivity
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContentRepository
import com.melriro.telematics.dashboard.learnmore.presenter.LearnMoreBottomSheetFragment
import com.melriro.telematics.dashboard.model.YearlyMedalProgress
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.BadgesTypeDataLoader
import com.melriro.telematics.data.DashboardData
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.databinding.ActivityMedalYearBinding
import com.melriro.telematics.network.AuthenticatedWebServiceLoaderCallbacks
import com.melriro.telematics.network.QueuedRequest
import com.melriro.telematics.network.RequestData
import com.melriro.telematics.network.RequestType
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.network.api.badges.model.formatToYyMmDdLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.newdrivedotprocess.DriveDotDeliveryManager
import com.melriro.telematics.preferences.DefaultSharedPreferencesManager
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.utils.DateManager
import com.melriro.telematics.utils.getStartDate14Months
import com.melriro.telematics.vehicleselector.VehicleSelectorFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.JvmField
import org.koin.android.ext.android.inject
import unnamed.invisible
import unnamed.visible

/**
 * Acts as its own badge listener and as the loader callbacks for both badge requests, so grid
 * clicks and loader results come back to this activity.
 */
class MedalsYearlyActivity : ImsFragmentActivity(), BadgeListener, LoaderManager.LoaderCallbacks<DashboardData> {

    /**
     * Supplies yearlyProgress(), whose value replaces the score computed in resolveBadge unless it
     * is -1.
     */
    private val preferences by inject<DefaultSharedPreferencesManager>()

    /**
     * Receives the gold-medal flow flag that resolveBadge derives from the vehicle's starting
     * month.
     */
    private val deliveryManager by inject<DriveDotDeliveryManager>()

    private val vehicleProvider by inject<VehicleProvider>()
    /**
     * Passed to MedalsYear.getYearBadge each time the medal section view is rebuilt.
     */
    private val fireStore by inject<FireStoreProvider>()
    private val learnMoreRepository by inject<LearnMoreContentRepository>()

    private lateinit var viewBinding: ActivityMedalYearBinding
    private var intentExtras: Bundle? = null

    /**
     * Loader ids: onCreateLoader and onLoadFinished tell the yearly request (0) from the monthly
     * one (1) only by these values, so they must stay different.
     */
    private var yearLoaderId = 0
    private val badgesLoaderId = 1


    /**
     * Vehicle last passed to initData; resolveBadge reads its dates and onBadgeClick forwards it.
     */
    private var selectedVehicle: Automobiles.Vehicle? = null

    /**
     * Monthly badges keyed by date, from the type 1 loader; filterBadges reads only this map.
     */
    private var allBadges: HashMap<Date, Badge>? = null
    /**
     * Yearly badges keyed by date, from the type 0 loader; resolveBadge picks the entry whose year
     * matches the section start and edits it in place.
     */
    private var yearBadges: HashMap<Date, Badge>? = null


    /**
     * Index of the shown year section, 0 being the one starting at startDate; initData sets it
     * from the starting policy year, and nextSection and previousSection move it by one.
     */
    @JvmField
    var sectionIndex = 0
    private var sectionCount = 0

    /**
     * Set in initData and passed to both loaders; onCreateLoader dereferences startDate and
     * endDate with !!, so they must be set before a request is created.
     */
    private var startDate: Date? = null  //MEDALS CYCLE
    private var endDate: Date? = null

    private var vehicleId: String? = null

    /**
     * Bounds of the current section and whether it is treated as a full year, all written by
     * updateSection before resolveBadge and the label read them.
     */
    private var sectionStart: Date? = null    //a year
    private var sectionEnd: Date? = null
    private var isFullYear: Boolean? = null

    /**
     * Exposes sectionCount for reading and writing under another name.
     */
    var numberofSections: Int
        get() = sectionCount
        set(value) {
            sectionCount = value
        }

    /**
     * Sets up insets and listeners, then shows the vehicle from the launching intent, falling back
     * to the globally selected one; without both a vehicle list and a vehicle the activity closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated and set before super.onCreate, so the view hierarchy already
        // exists when the base class's onCreate runs.
        viewBinding = ActivityMedalYearBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        super.onCreate(savedInstanceState)

        // Replaces the bottom margin with the navigation bar inset on each dispatch, so repeated
        // insets do not add up; returning the insets unconsumed lets child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.scrollContainer) { v, insets ->
            val insetBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = insetBottom
            v.layoutParams = layoutParams
            insets
        }

        // Kept for initData and both requests; initData dereferences these extras with !!, so the
        // activity needs them to be present.
        intentExtras = intent.extras

        viewBinding.viewDetails.setOnClickListener {
            LearnMoreBottomSheetFragment.showLearnMoreContent(learnMoreRepository.getYearlyLearnMoreContent(), supportFragmentManager, true)
        }

        // Registered before any vehicle is shown, so a pick made in VehicleSelectorFragment
        // reaches this activity.
        observeVehicleSelection()

        trackPage(getString(R.string.yearly_medals_page_id))

        // The fallback also covers startYearlyMedalActivityNew, which puts a null vehicle when the
        // id is not found in Automobiles.
        val initialVehicle = intentExtras?.getParcelable<Automobiles.Vehicle>("parameter Vehicle")
            ?: Automobiles.getInstance().selectedVehicle

        val vehicles = Automobiles.getInstance().vehicles
        if (vehicles != null && initialVehicle != null) {
            showVehicle(vehicles, initialVehicle)
        } else {
            Log.e("YearlyMedalActivity", "No vehicles found, closing...")
            finish()
        }
    }


    /**
     * Listens for the selector's result bundle and re-runs showVehicle for the picked vehicle; a
     * result whose id is not found in Automobiles, or a missing vehicle list, is ignored.
     */
    private fun observeVehicleSelection() {
        supportFragmentManager.setFragmentResultListener(
            "REQUEST_SELECT_VEHICLE",
            this
        ) { _, bundle ->

            val hmyVehicle = bundle.getParcelable<VehicleLocal>(
                "RESULT_SELECTED_VEHICLE"
            )

            Log.d("YearlyMedalActivity", "observeSelectedVehicle $hmyVehicle")

            if (hmyVehicle != null) {
                val vehicles = Automobiles.getInstance().vehicles
                val vehicle = Automobiles.getInstance().getVehicle(hmyVehicle.vehicleId)

                if (vehicles != null && vehicle != null) {
                    showVehicle(vehicles, vehicle)
                }
            }
        }
    }

    /**
     * Binds the vehicle strip, whose click opens the selector for the current vehicle, then
     * reloads all data for that vehicle through initData.
     */
    private fun showVehicle(
        vehicles: Array<Automobiles.Vehicle>,
        selectedVehicle: Automobiles.Vehicle
    ) {
        viewBinding.vehiclesSection.initView(
            vehicles = vehicles,
            selectedVehicle = selectedVehicle
        ) {
            Log.d("YearlyMedalActivity", "onSelectVehicleClick")
            VehicleSelectorFragment.show(supportFragmentManager, selectedVehicle.vehicleId)
        }
        initData(selectedVehicle)
    }


    /**
     * Computes the medal cycle for the vehicle, the number of year sections and the starting
     * section, queues the yearly badge request, and meanwhile shows a neutral placeholder grid.
     */
    private fun initData(selectedVehicle: Automobiles.Vehicle) {
        this.selectedVehicle = selectedVehicle

        val currentStartingPolicyYear =
            intentExtras!!.getInt("current starting policy year")

        vehicleId = selectedVehicle.vehicleId

        // The cycle is anchored on the policy start date, or on the enrollment date when no policy
        // start is set (0).
        val calendarDate = if (selectedVehicle.policyStartDate == 0L)
            Date(selectedVehicle.enrollmentDate)
        else
            Date(selectedVehicle.policyStartDate)

        startDate = getStartDate14Months(calendarDate, Date(selectedVehicle.policyInceptionDate))

        endDate = MedalsYear.getEndDate(calendarDate)

        val firstCalendarDate = Calendar.getInstance().also { it.time = startDate }
        val lastCalendarDate = Calendar.getInstance().also { it.time = endDate }

        // Inclusive month count between the cycle bounds, using zero-based Calendar months: March
        // 2023 to April 2024 gives 12 + 3 - 2 + 1 = 14.
        val months =
            (lastCalendarDate[Calendar.YEAR] - firstCalendarDate[Calendar.YEAR]) * 12 +
                    lastCalendarDate[Calendar.MONTH] - firstCalendarDate[Calendar.MONTH] + 1

        // Rounds up to whole years: 14 months give 14 / 12 = 1 plus 1 for the remaining 2, so 2
        // sections, while exactly 12 months give 1.
        sectionCount = months / 12 + if (months % 12 > 0) 1 else 0
        // Offset of the requested policy year from the cycle's first year, e.g. 2024 - 2023 = 1
        // selects the second section.
        sectionIndex = currentStartingPolicyYear - firstCalendarDate[Calendar.YEAR]

        // Queued only after startDate and endDate are assigned, because onCreateLoader reads both
        // when the loader is built.
        requestYearBadges()


        val vehicleName = selectedVehicle.displayName
        val start = startDate?.let { it.time.formatToYyMmDdLocal() }
        val end = endDate?.let { it.time.formatToYyMmDdLocal() }
        val policyInceptionDate = selectedVehicle.policyInceptionDate.formatToYyMmDdLocal()

        Log.d(
            "YearlyMedalActivity",
            "initData $vehicleName (${selectedVehicle.vehicleId}) startDate:$start endDate:${end} policyInceptionDate:$policyInceptionDate sections:$sectionCount sectionIndex:$sectionIndex"
        );

        // Placeholder shown until both loaders deliver: an empty badge map and a neutral yearly
        // badge, with both arrows hidden.
        if (startDate != null) {
            val fromCounts: HashMap<Date, Badge?> = HashMap()

            val roundState = Badge()
            roundState.level = Badge.LEVEL.NEUTRAL.value

            // isFullYear is whatever updateSection last set, and null before the first section has
            // been computed.
            val abstractAwards = MedalsYear.buildAwardItems(
                applicationContext,
                this@MedalsYearlyActivity,
                fromCounts,
                startDate,
                endDate,
                isFullYear,
                roundState
            )

            viewBinding.activityYearContainer.visibility = View.VISIBLE
            viewBinding.medalPreviousYear.visibility = View.GONE
            viewBinding.medalNextYear.visibility = View.GONE

            viewBinding.awardSection.gridview.adapter =
                AwardListAdapter(applicationContext, abstractAwards)
            (viewBinding.awardSection.gridview.adapter as BaseAdapter).notifyDataSetChanged()

            viewBinding.medalSection.removeAllViews()
            // The header badge here has its details block hidden, unlike the one updateSection
            // adds.
            val badgeView = MedalsYear.getYearBadge(this, fireStore)
            //Remove details block
            badgeView.findViewById<TextView?>(R.id.award_badge_details)?.visibility = View.GONE
            viewBinding.medalSection.addView(badgeView)
        }
    }

    /**
     * Abandons a yearly loader that is still started, then queues a new request through
     * TelematicsRequestsManager carrying a copy of the intent extras.
     */
    private fun requestYearBadges() {
        val currentLoader = supportLoaderManager.getLoader<DashboardData>(yearLoaderId)
        if (currentLoader != null
            && currentLoader.isStarted
        ) {
            currentLoader.abandon()
        }

        val yearLoaderParams = Bundle()
        yearLoaderParams.putAll(intentExtras)
        val loaderCallbacks = AuthenticatedWebServiceLoaderCallbacks.Factory.newCallbacks(this, this)
        val loaderData = RequestData(loaderCallbacks, yearLoaderId.toString(), null, yearLoaderParams)
        val yearLoaderQueuedRequest = QueuedRequest(this, supportLoaderManager, RequestType.Loader, loaderData)
        TelematicsRequestsManager.addRequest(yearLoaderQueuedRequest)
    }

    /**
     * Same steps as requestYearBadges for the monthly loader id; it is only queued from
     * onLoadFinished once the yearly result has arrived.
     */
    private fun requestAllBadges() {
        val currentLoader = supportLoaderManager.getLoader<DashboardData>(
            badgesLoaderId
        )
        if (currentLoader != null && currentLoader.isStarted) {
            currentLoader.abandon()
        }
        val yearLoaderParams = Bundle()
        yearLoaderParams.putAll(intentExtras)
        val loaderCallbacks = AuthenticatedWebServiceLoaderCallbacks.Factory.newCallbacks(this, this)
        val loaderData = RequestData(loaderCallbacks, badgesLoaderId.toString(), null, yearLoaderParams)
        val yearLoaderQueuedRequest = QueuedRequest(this, supportLoaderManager, RequestType.Loader, loaderData)
        TelematicsRequestsManager.addRequest(yearLoaderQueuedRequest)
    }

    private fun showProgress() {
        viewBinding.dashboardPb.visibility = View.VISIBLE
    }

    /**
     * Also reveals the year container, which initData shows only when startDate is set.
     */
    private fun hideProgress() {
        viewBinding.dashboardPb.visibility = View.GONE
        viewBinding.activityYearContainer.visibility = View.VISIBLE
    }

    /**
     * Returns the yearly badge whose date falls in the same calendar year as startTime, after
     * rewriting its level and score from the section's monthly medals; returns null when
     * yearBadges is null, empty or has no entry for that year.
     */
    private fun resolveBadge(startTime: Date?): Badge? {
        val startCalendar = Calendar.getInstance()
        startCalendar.time = startTime

        val badgesMap = yearBadges
        if (badgesMap != null && badgesMap.isNotEmpty()) {
            // HashMap keys have no set order, so when several keys share the year, which one is
            // used is not fixed.
            for (badgeKey in badgesMap.keys) {
                val badgeCalendar = Calendar.getInstance()
                badgeCalendar.time = badgeKey

                if (badgeCalendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]) {
                    //Found badge within the year
                    val gold = badgesMap[badgeKey]

                    //for setting medals as silver/bronze/none
                    val yearBadgeList = filterBadges(sectionStart, sectionEnd)

                    //set exclusive medal flow for gold medal
                    selectedVehicle?.also {
                        //Start checking gold from policy start date or enrollment date
                        val startDate =
                            if (it.policyStartDate != 0L)
                                Date(it.policyStartDate)
                            else
                                Date(it.enrollmentDate)

                        // Exact Date key lookup: only a monthly badge keyed by precisely the
                        // vehicle's start instant matches, so the flag is true only when that
                        // badge exists and is gold. The list comes from the sectionStart and
                        // sectionEnd fields, not from startTime.
                        val goldMedal = yearBadgeList[startDate]

                        val goldFlow = goldMedal?.level == Badge.LEVEL.GOLD.value

                        deliveryManager.setGoldMedalFlow(goldFlow)
                    }

                    // Compute the yearly progress only while the year is not completed
                    if (!MedalsYear.checkIfYearIsCompleted(yearBadgeList)) {

                        //Policy start date of the selected vehicle
                        val startDate =
                            (if((selectedVehicle?.policyStartDate ?: 0L) != 0L) {
                                // Shadows the startDate field; falls back to the enrollment date,
                                // and to 0 when no vehicle is selected.
                                selectedVehicle?.policyStartDate!!
                            } else {
                                selectedVehicle?.enrollmentDate
                            }) ?: 0L


                        // Current-month badges only count when the policy started in that same month
                        var score = 0
                        // Counts only badges with state 0; a badge in the current month counts
                        // only when the vehicle started in that same month. Each counted gold adds
                        // 3, silver 2, bronze 1, so 4 gold, 3 silver and 2 bronze give 12 + 6 + 2
                        // = 20.
                        for (singleBadgeEntry in yearBadgeList.entries) {
                            val valueBadge = singleBadgeEntry.value
                            if (valueBadge != null) {
                                if (valueBadge.state == 0) {
                                    if (!valueBadge.date.isCurrentMonth() || DateManager.isSameMonthAndYear(Date(startDate), Date(valueBadge.date))) {
                                        if (valueBadge.level == Badge.LEVEL.GOLD.value)
                                            score += 3
                                        else if (valueBadge.level == Badge.LEVEL.SILVER.value)
                                            score += 2
                                        else if (valueBadge.level == Badge.LEVEL.BRONZE.value)
                                            score++
                                    }
                                }
                            }
                        }

                        //A stored yearly progress overrides the computed score
                        val storedScore = preferences.yearlyProgress()
                        // -1 is the value that means no stored progress.
                        if (storedScore != -1)
                            score = storedScore

                        // Score bands: 0 to 7 neutral, 8 to 17 bronze, 18 to 26 silver, 27 to 36
                        // gold, so the example score 20 becomes silver with getSilverProgress(20).
                        // Any value outside 0 to 36, such as a stored value below -1, becomes
                        // negative and its score is left as it was.
                        if (score in 8..17) {
                            gold?.level = Badge.LEVEL.BRONZE.value
                            gold?.score = YearlyMedalProgress.getBronzeProgress(score)
                        } else if (score in 18..26) {
                            gold?.level = Badge.LEVEL.SILVER.value
                            gold?.score = YearlyMedalProgress.getSilverProgress(score)
                        } else if (score in 27..36) {
                            gold?.level = Badge.LEVEL.GOLD.value
                            gold?.score = YearlyMedalProgress.getGoldProgress()
                        } else if (score in 0..7) {
                            gold?.level = Badge.LEVEL.NEUTRAL.value
                            gold?.score = YearlyMedalProgress.getNeutralProgress(score)
                        } else {
                            gold?.level = Badge.LEVEL.NEGATIVE.value
                        }

                        // gold is the object held in yearBadges, so these edits also change that
                        // map's entry.
                        gold?.state = 0
                    }
                    return gold
                }
            }
        }
        return null
    }

    /**
     * Moves one section forward when one exists, then redraws the grid, label and arrows; the
     * label must come after updateSection because it reads the sectionStart set there.
     */
    private fun nextSection() {
        if ((sectionIndex + 1) < sectionCount) {
            sectionIndex++
            updateSection()
            updateYearLabelAndArrows()
            bindNavigationClicks()
        }
    }

    /**
     * Mirror of nextSection, stopping at section 0.
     */
    private fun previousSection() {
        if (sectionIndex > 0) {
            sectionIndex--
            updateSection()
            updateYearLabelAndArrows()
            bindNavigationClicks()
        }
    }

    /**
     * The current-year label gets an empty listener, while the arrows page between sections.
     */
    private fun bindNavigationClicks() {
        viewBinding.medalCurrentYear.setOnClickListener { }
        viewBinding.medalPreviousYear.setOnClickListener { previousSection() }
        viewBinding.medalNextYear.setOnClickListener { nextSection() }
    }

    /**
     * Labels a section by its start: a January start shows one year, any other month shows a span,
     * e.g. a March 2023 start gives 2023/2024. Each arrow is visible only where nextSection or
     * previousSection would move.
     */
    private fun updateYearLabelAndArrows() {
        val startCalendar = Calendar.getInstance()
        val currentSectionCalendar = Calendar.getInstance()
        currentSectionCalendar.time = sectionStart
        startCalendar.time = sectionStart


        if (currentSectionCalendar[Calendar.MONTH] == 0) {
            viewBinding.medalCurrentYear.text = startCalendar[Calendar.YEAR].toString()
        } else {
            val year = startCalendar[Calendar.YEAR]
            viewBinding.medalCurrentYear.text = "$year/${year + 1}"
        }

        if (sectionCount == 1 || sectionIndex + 1 >= sectionCount) {
            invisible(viewBinding.medalNextYear)
        } else {
            visible(viewBinding.medalNextYear)
        }

        if (sectionCount == 1 || sectionIndex <= 0) {
            invisible(viewBinding.medalPreviousYear)
        } else {
            visible(viewBinding.medalPreviousYear)
        }
    }


    /**
     * Derives the bounds of section sectionIndex from startDate, then rebuilds the grid and header
     * badge for it.
     */
    private fun updateSection() {
        // A single section spans the whole cycle.
        if (sectionCount == 1) {
            sectionStart = startDate
            sectionEnd = endDate
            isFullYear = true
        } else {
            val endCalendar = Calendar.getInstance()
            val startCalendar = Calendar.getInstance()
            startCalendar.time = startDate
            endCalendar.time = startDate
            // Section n starts n years after startDate, keeping its month and day.
            if (sectionIndex != 0) {
                endCalendar.add(Calendar.YEAR, sectionIndex)
            }

            // The last section runs to endDate, so it can be shorter or longer than twelve months.
            if (sectionCount == sectionIndex + 1) {
                sectionStart = endCalendar.time
                sectionEnd = endDate
                isFullYear = true
            } else {
                val end = Calendar.getInstance()
                end.time = endCalendar.time

                // Earlier sections end in the month before the start month one year later: a March
                // 2023 start gives an end in February 2024, while a January start ends in December
                // of the same year.
                if (startCalendar[Calendar.MONTH] == 0) {
                    end[Calendar.MONTH] = 11
                } else {
                    end[Calendar.MONTH] = startCalendar[Calendar.MONTH] - 1
                    end.add(Calendar.YEAR, 1)
                }
                sectionStart = endCalendar.time
                sectionEnd = end.time
                isFullYear = false
            }
        }

        // Called after the bounds are set, because resolveBadge filters with the sectionStart and
        // sectionEnd fields.
        val resolvedBadge = resolveBadge(sectionStart)

        val filteredBadges = filterBadges(sectionStart, sectionEnd)

        val awardItems = MedalsYear.buildAwardItems(applicationContext, this, filteredBadges,
            sectionStart,
            sectionEnd,
            isFullYear,
            resolvedBadge
        )

        viewBinding.awardSection.gridview.adapter = AwardListAdapter(applicationContext, awardItems)
        (viewBinding.awardSection.gridview.adapter as BaseAdapter).notifyDataSetChanged()

        viewBinding.medalSection.removeAllViews()
        val yearBadge = MedalsYear.getYearBadge(this, fireStore)
        viewBinding.medalSection.addView(yearBadge)
    }

    /**
     * Keeps the monthly badges whose month is at or after the start month in the start year, or at
     * or before the end month in the end year, comparing only month and year. For March 2023 to
     * February 2024 it keeps March to December 2023 and January to February 2024; it returns an
     * empty map when allBadges is null or empty.
     */
    private fun filterBadges(
        startTime: Date?,
        endTime: Date?
    ): HashMap<Date, Badge?> {
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        startCalendar.time = startTime
        endCalendar.time = endTime
        val filteredBadgesList = HashMap<Date, Badge?>()
        val badgesMap = allBadges
        if (badgesMap != null && badgesMap.isNotEmpty()) {
            val badges = badgesMap.keys
            for (badgeCalendar in badges) {
                val calendar = Calendar.getInstance()
                calendar.time = badgeCalendar
                if (calendar[Calendar.MONTH] >= startCalendar[Calendar.MONTH] &&
                    calendar[Calendar.YEAR] == startCalendar[Calendar.YEAR] ||
                    calendar[Calendar.MONTH] <= endCalendar[Calendar.MONTH] &&
                    calendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]
                ) {
                    filteredBadgesList[badgeCalendar] = badgesMap[badgeCalendar]
                }
            }
        }
        return filteredBadgesList
    }


    /**
     * Shows the progress bar and builds a loader over the cycle bounds, type 0 for the yearly id
     * and type 1 for any other id.
     */
    override fun onCreateLoader(
        id: Int,
        args: Bundle?
    ): Loader<DashboardData> {
        showProgress()
        return if (id == yearLoaderId) {
            val type = 0 // get yearly data single
            BadgesTypeDataLoader(
                applicationContext,
                vehicleId, startDate!!.time, endDate!!.time, type, true
            )
        } else {
            val type = 1 // get monthly data

            BadgesTypeDataLoader(
                applicationContext,
                vehicleId, startDate!!.time, endDate!!.time, type, true
            )
        }
    }

    /**
     * Results arrive in a chain: the yearly result is stored and then triggers the monthly
     * request, and the monthly result stores allBadges and draws the current section. Null data
     * changes nothing and leaves the progress bar visible.
     */
    override fun onLoadFinished(
        loader: Loader<DashboardData>,
        data: DashboardData?
    ) {
        if (data != null) {
            if (loader.id == badgesLoaderId) {
                allBadges = data.getChildren(0)

                hideProgress()

                // updateSection runs first because the label and arrows read the section bounds it
                // sets.
                updateSection()

                updateYearLabelAndArrows()
                bindNavigationClicks()

                return
            }

            if (loader.id == yearLoaderId) {
                yearBadges = data.getChildren(0)
                requestAllBadges()
                return
            }
        }
    }

    override fun onLoaderReset(loader: Loader<DashboardData>) {}

    /**
     * Opens the monthly screen for the clicked month, passing the vehicle and the selected
     * Calendar, which goes in as a Serializable extra.
     */
    override fun onBadgeClick(selectedDate: Calendar) {
        val monthIntent = Intent(
            baseContext,
            MedalsMonthlyActivity::class.java
        )
        monthIntent.putExtra(
            "parameter Vehicle",
            selectedVehicle as Parcelable?
        )
        monthIntent.putExtra(
            "parameter Dashboard Data",
            selectedDate
        )

        startActivity(monthIntent)
    }

    companion object {
        /**
         * Picks the date a launch is anchored on, in this order: the badge's dateForLocale, the
         * policy start, the enrollment date, and the current time when both dates are 0.
         */
        private fun resolveStartCalendar(
            badge: Badge?,
            vehicle: Automobiles.Vehicle
        ): GregorianCalendar {
            val calendar = GregorianCalendar()
            if (badge != null) {
                calendar.time = Date(badge.dateForLocale)
            } else if (vehicle.policyStartDate != 0L) {
                calendar.time = Date(vehicle.policyStartDate)
            } else if (vehicle.enrollmentDate != 0L) {
                calendar.time = Date(vehicle.enrollmentDate)
            } else {
                calendar.time = Date()
            }
            return calendar
        }

        /**
         * Same order as resolveStartCalendar, for a VehicleLocal.
         */
        private fun resolveStartCalendarLocal(
            badge: Badge?,
            vehicle: VehicleLocal
        ): GregorianCalendar {
            val calendar = GregorianCalendar()
            if (badge != null) {
                calendar.time = Date(badge.dateForLocale)
            } else if (vehicle.policyStartDate != 0L) {
                calendar.time = Date(vehicle.policyStartDate)
            } else if (vehicle.enrollmentDate != 0L) {
                calendar.time = Date(vehicle.enrollmentDate)
            } else {
                calendar.time = Date()
            }
            return calendar
        }

        /**
         * Launches this screen for the vehicle. The starting policy year is the year of the anchor
         * date from resolveStartCalendar, one less when previousYear is set; initData subtracts
         * the cycle's first year from it to choose the first section shown.
         */
        fun startYearlyMedalActivity(
            context: Context, vehicle: Automobiles.Vehicle,
            data: DashboardData, previousYear: Boolean = false
        ) {
            val vehicleName = vehicle.displayName
            val policyStartDate = vehicle.policyStartDate.formatToYyMmDdLocal()
            val policyInceptionDate = vehicle.policyInceptionDate.formatToYyMmDdLocal()

            Log.d(
                "YearlyMedalActivity",
                "startYearlyMedalActivity $vehicleName(${vehicle.vehicleId}) policyStartDate:$policyStartDate policyInceptionDate:$policyInceptionDate"
            );

            val yearlyActivityIntent = Intent(
                context, MedalsYearlyActivity::class.java
            )
            yearlyActivityIntent.putExtra(
                "current date",
                Calendar.getInstance().time
            )
            yearlyActivityIntent.putExtra(
                "parameter Vehicle",
                vehicle as Parcelable
            )
            val maxDate = resolveStartCalendar(data.monthBadge, vehicle)
            var startingPolicyInceptionYear =
                SimpleDateFormat("yyyy", Locale.getDefault()).format(maxDate.time).toInt()
            // E.g. a month badge dated in 2024 gives 2024, or 2023 with previousYear.
            if (previousYear) {
                startingPolicyInceptionYear -= 1
            }
            yearlyActivityIntent.putExtra(
                "current starting policy year",
                startingPolicyInceptionYear
            )
            context.startActivity(yearlyActivityIntent)
        }

        /**
         * Variant for a VehicleLocal without the previousYear option; the vehicle extra is looked
         * up in Automobiles by id and may be null, in which case onCreate falls back to the
         * selected vehicle.
         */
        fun startYearlyMedalActivityNew(
            context: Context, vehicle: VehicleLocal,
            data: DashboardData
        ) {
            Log.d("YearlyMedalActivity", "startYearlyMedalActivity vehicle:${vehicle.vehicleId}");
            val yearlyActivityIntent = Intent(
                context, MedalsYearlyActivity::class.java
            )
            yearlyActivityIntent.putExtra(
                "current date",
                Calendar.getInstance().time
            )
            yearlyActivityIntent.putExtra(
                "parameter Vehicle",
                Automobiles.getInstance().getVehicle(vehicle.vehicleId) as Parcelable?
            )
            val maxDate = resolveStartCalendarLocal(data.monthBadge, vehicle)
            val startingPolicyInceptionYear =
                SimpleDateFormat("yyyy", Locale.getDefault()).format(maxDate.time).toInt()
            yearlyActivityIntent.putExtra(
                "current starting policy year",
                startingPolicyInceptionYear
            )
            context.startActivity(yearlyActivityIntent)
        }
    }
}
