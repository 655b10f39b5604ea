/*
 * Shows one vehicle's medals for a single calendar month: a month-level badge card, and a calendar
 * of day medals that opens the daily screen for any day that has one. On startup it reads the
 * vehicle and a start Calendar from the intent, sets currentDate to local midnight, stores the
 * vehicle's start dates, draws an empty neutral badge and then queues a load with
 * TelematicsRequestsManager. The queued load creates a BadgesTypeDataLoader that spans the first
 * to the last day of currentDate's month. onLoadFinished then passes the result to
 * updateMedalsView on the UI thread. Changing the month in the calendar or picking another vehicle
 * in the selector fragment repeats the load, and currentDate, startDate and selectedVehicleId are
 * the shared state that all these paths read.
 */
package com.melriro.telematics.awards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToYyMmDdUtc
import com.melriro.telematics.ImsFragmentActivity
import com.melriro.telematics.R
import com.melriro.telematics.dailymedal.DailyMedalActivity
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContentRepository
import com.melriro.telematics.dashboard.learnmore.presenter.LearnMoreBottomSheetFragment
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.BadgesTypeDataLoader
import com.melriro.telematics.data.DashboardData
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.databinding.ActivityMedalsMonthBinding
import com.melriro.telematics.network.AuthenticatedWebServiceLoaderCallbacks
import com.melriro.telematics.network.QueuedRequest
import com.melriro.telematics.network.RequestData
import com.melriro.telematics.network.RequestType
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.network.api.badges.model.formatToYyMmDdLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.preferences.DefaultSharedPreferencesManager
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.utils.calculateMonthBadge
import com.melriro.telematics.utils.getGoldMonthBadge
import com.melriro.telematics.utils.getStartDate14Months
import com.melriro.telematics.utils.isStartPolicyMonth
import com.melriro.telematics.vehicleselector.VehicleSelectorFragment
import org.koin.android.ext.android.inject
import unnamed.visible
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale

/**
 * A screen that displays the monthly medals of a vehicle
 */
class MedalsMonthlyActivity : ImsFragmentActivity(), CalendarMonthView.EventHandler,
    LoaderManager.LoaderCallbacks<DashboardData>
{
    private lateinit var binding: ActivityMedalsMonthBinding

    private val learnMoreRepository by inject<LearnMoreContentRepository>()
    private val preferencesManager: DefaultSharedPreferencesManager by inject()
    private val fireStoreProvider: FireStoreProvider by inject()

    /**
     * Month being shown, set by applyCurrentDate or onChangeMonthClick; it must be assigned before
     * onCreateLoader, onLoadFinished or initSelectedVehicle read it, or the lateinit access
     * throws.
     */
    private lateinit var currentDate: Calendar
    /**
     * Day badges keyed by Date, assigned only when a load returns level-1 children, which is why
     * onDayClicked checks isInitialized first.
     */
    private lateinit var dayBadges: HashMap<Date, Badge>
    /**
     * Result of getStartDate14Months for the selected vehicle; while it is null, updateMedalsView
     * leaves the month card alone and only refreshes the calendar.
     */
    private var startDate: Date? = null
    /**
     * Vehicle's inception date in epoch millis, 0 until a vehicle has been initialised.
     */
    private var policyInceptionDate: Long = 0
    /**
     * Null until initSelectedVehicle runs; applySelectedVehicle uses this null to tell the first
     * selection, which takes its date from the intent, from later ones, which use today.
     */
    private var selectedVehicleId: String? = null
    private var progressBar: View? = null

    /**
     * Logs the error code, the number of month children and the loaded month's first day, since
     * onCreateLoader moved currentDate to day 1; null data is still passed on, so errors get
     * reported in updateMedalsView.
     */
    override fun onLoadFinished(loader: Loader<DashboardData>, data: DashboardData?) {
        val errorCode = (loader as? BadgesTypeDataLoader)?.errorCode
        val monthlyBadges = data?.getMonthBadge()?.mChildren?.size
        val policyStartDate = currentDate.time.time.formatToYyMmDdUtc()

        Log.d(logTag, "onLoadFinished, errorCode:$errorCode " +
                "month medals: $monthlyBadges, start date: $policyStartDate")

        runOnUiThread { updateMedalsView(this, loader, data)}
    }

    override fun onLoaderReset(loader: Loader<DashboardData>) {}

    companion object {
        private const val logTag = "MedalsMonthlyActivity"

        /**
         * Convenience method to start the activity
         */
        fun startActivity(context: Context, vehicle: Automobiles.Vehicle?) {
            // The vehicle goes in as a Parcelable and the launch moment as a Serializable
            // Calendar; applySelectedVehicle reads the Calendar back under the same key, but only
            // for the first vehicle selection.
            val intent = Intent(context, MedalsMonthlyActivity::class.java)
            intent.putExtra("parameter Vehicle", vehicle as Parcelable?)
            intent.putExtra("parameter Dashboard Data", Calendar.getInstance())
            context.startActivity(intent)
        }

        /**
         * Applies the updated insets to the bottom of the provided view
         *
         * @param v   View for which updated insets will be applied
         * @param insets New insets to pass with the callback
         *
         * @return WindowInsetsCompat: The provided insets, unchanged
         */
        private fun applyBottomInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Only the navigation-bar inset is used: a bottom inset of 48px gives the container a
            // bottomMargin of 48, keeping its end above the bar; the insets are returned
            // unconsumed.
            val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = inset.bottom
            }
            return insets
        }

        private fun showVehicleSelector(activity: MedalsMonthlyActivity, vehicle: Automobiles.Vehicle) {
            Log.d(logTag, "onSelectVehicleClick")

            // The selector opens with the current vehicle's id, and the user's choice comes back
            // through the REQUEST_SELECT_VEHICLE fragment result registered in onCreate.
            VehicleSelectorFragment.show(activity.supportFragmentManager, vehicle.getVehicleId())
        }

        private fun onViewDetailsClick(activity: MedalsMonthlyActivity, view: View) {
            // The yearly learn-more content from the repository is shown in a bottom sheet; the
            // clicked view is not used.
            val yearlyLearnMore = activity.learnMoreRepository.getYearlyLearnMoreContent()

            LearnMoreBottomSheetFragment.showLearnMoreContent(yearlyLearnMore, activity.supportFragmentManager, false)
        }

        /**
         * Draws the month badge card and fills the calendar from a finished load, then reports a
         * loader error when no day icons came back and hides the progress bar.
         */
        private fun updateMedalsView(activity: MedalsMonthlyActivity, loader: Loader<DashboardData>, data: DashboardData?) {
            val localStartDate = activity.startDate
            var resourceIdMap: HashMap<Date,Int>? = null

            // Without startDate the badge card is skipped, but the calendar below is still
            // refreshed.
            if (localStartDate != null) {
                activity.binding.monthlyCard.visible()
                val policyEndDate = activity.currentDate.time.time
                // isStartPolicyMonth gets the shown month's first-day millis, startDate's millis
                // and the inception millis, and its answer picks how the month badge is built.
                val isStartPolicyMonth = isStartPolicyMonth(
                    policyEndDate,
                    localStartDate.time,
                    activity.policyInceptionDate
                )

                if (isStartPolicyMonth) {
                    // In the start-policy month the gold badge derived from startDate is drawn
                    // whether or not data arrived; day badges and the icon map are taken only when
                    // level-1 children exist.
                    if (data != null && data.getChildren(1) != null) {
                        activity.dayBadges = data.getChildren(1)
                        resourceIdMap = data.getChildrenResourceIdMap(1)
                    }
                    // isInPast is true for every month except the one containing today, so
                    // browsing back one month marks the badge as past.
                    activity.binding.monthlyCard.drawDetailsBadge(
                        fireStoreProvider = activity.fireStoreProvider,
                        badge = localStartDate.time.getGoldMonthBadge(activity.policyInceptionDate).apply { this.date = activity.currentDate.time.time },
                        isInPast = MedalsYear.isSameMonth(activity.currentDate.time, Date()).not()
                    )
                }
                else {
                    // Outside the start-policy month, the badge comes from calculateMonthBadge
                    // over the loaded data, dated to the shown month.
                    if (data != null && data.getChildren(1) != null) {
                        activity.dayBadges = data.getChildren(1)
                        resourceIdMap = data.getChildrenResourceIdMap(1)
                        activity.binding.monthlyCard.drawDetailsBadge(
                            fireStoreProvider = activity.fireStoreProvider,
                            badge = data.calculateMonthBadge(
                                localStartDate.time,
                                activity.policyInceptionDate,
                                activity.preferencesManager
                            ).apply { this.date = activity.currentDate.time.time },
                            isInPast = MedalsYear.isSameMonth(activity.currentDate.time, Date()).not()
                        )
                    }
                    else {
                        // With no level-1 children, including null data, calculateMonthBadge is
                        // still called on the possibly null data and the card is made visible
                        // again.
                        activity.binding.monthlyCard.visible()
                        activity.binding.monthlyCard.drawDetailsBadge(
                            fireStoreProvider = activity.fireStoreProvider,
                            badge = data.calculateMonthBadge(localStartDate.time,
                                activity.policyInceptionDate, activity.preferencesManager)
                                .apply { this.date = activity.currentDate.time.time },
                            isInPast = MedalsYear.isSameMonth(activity.currentDate.time, Date()).not()
                        )
                    }
                }
            }
            if (resourceIdMap == null) {
                // No medals received: report the loader's error, if any
                resourceIdMap = HashMap()                           //Avoid npe
                // The loader is cast without a check, so this path expects a BadgesTypeDataLoader;
                // an errorCode of NA means an empty result with no error, and no toast is shown.
                val errorCode = (loader as BadgesTypeDataLoader).errorCode
                if (errorCode != NetworkException.ErrorCode.NA) {
                    Log.e(logTag, "Empty medals, errorCode:$errorCode")

                    // A missing connection gets the network message; every other error code gets
                    // the generic one.
                    if(errorCode == NetworkException.ErrorCode.NO_INTERNET_CONNECTION) {
                        Toast.makeText(activity.baseContext, activity.getString(R.string.error_network), Toast.LENGTH_LONG).show()
                    }
                    else {
                        Toast.makeText(activity.baseContext, activity.getString(R.string.error_occurred), Toast.LENGTH_LONG).show()
                    }
                }
            }

            // The calendar always gets a map, empty when nothing loaded, and the progress bar
            // shown in onCreateLoader is hidden here.
            activity.binding.calendarView.updateCalendar(resourceIdMap, activity.startDate)
            activity.binding.calendarView.visibility = View.VISIBLE
            activity.hideProgress()
        }

        private fun observeSelectedVehicle(activity: MedalsMonthlyActivity, resultKey: String, result: Bundle) {
            // Only a VehicleLocal under RESULT_SELECTED_VEHICLE is accepted; its id is resolved to
            // the full Automobiles vehicle, and if the list or the vehicle is missing the
            // selection is ignored.
            val selectedVehicle = result.getParcelable<VehicleLocal>("RESULT_SELECTED_VEHICLE")

            Log.d(logTag, "observeSelectedVehicle $selectedVehicle")
            if (selectedVehicle != null) {
                val vehicles = Automobiles.getInstance().getVehicles()
                val newSelection = Automobiles.getInstance().getVehicle(selectedVehicle.vehicleId)

                if (vehicles != null && newSelection != null) {
                    // selectedVehicleId is already set by this point, so this path resets the
                    // shown month to today.
                    activity.setupVehicles(vehicles, newSelection)
                }
            }
        }
    }

    override fun onChangeMonthClick(currentDate: Calendar) {
        // The calendar supplies the new month; onCreateLoader later moves it to day 1 when the
        // reload runs.
        this.currentDate = currentDate
        loadMonthlyData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding becomes the content view before super.onCreate, so the layout already exists
        // while the base class's onCreate runs.
        binding = ActivityMedalsMonthBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        super.onCreate(savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollContainer) { v, insets ->
            applyBottomInset(v, insets)
        }

        binding.calendarView.setEventHandler(this)
        // The progress bar is found by id rather than through the binding and may be null, which
        // showProgress and hideProgress allow.
        progressBar = findViewById(R.id.dashboard_pb)

        val vehicleSelected = this.intent.extras
            ?.getParcelable<Automobiles.Vehicle>("parameter Vehicle")
        Log.d(logTag, "onCreate vehicle:$vehicleSelected")

        val vehicles = Automobiles.getInstance().getVehicles()

        // Without a vehicle in the intent or a vehicle list, no vehicle is set up and nothing is
        // loaded from here.
        if (vehicleSelected != null && vehicles != null) {
            setupVehicles(vehicles, vehicleSelected)
        }

        binding.viewDetails.setOnClickListener { view -> onViewDetailsClick(this, view) }

        registerVehicleSelectionListener()
        trackPage(getString(R.string.monthly_medals_page_id))
    }

    /**
     * Moves currentDate to day 1 and builds the range up to the month's last day: for a 30-day
     * month min is 1 and max is 30, so the loader covers day 1 midnight to day 30 midnight, as
     * applyCurrentDate zeroed the time fields.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<DashboardData> {
        val min = currentDate.getActualMinimum(Calendar.DAY_OF_MONTH)
        val max = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)

        currentDate.set(Calendar.DAY_OF_MONTH, min)
        val maxDate: Calendar = currentDate.clone() as Calendar
        maxDate.set(Calendar.DAY_OF_MONTH, max)

        // Shown here and hidden at the end of updateMedalsView.
        showProgress()

        return BadgesTypeDataLoader(baseContext, selectedVehicleId, currentDate.time.time,
                                    maxDate.time.time, 2, true)
    }

    override fun onDayClicked(day: Date?) {
        // The lookup uses Date equality, so a day opens DailyMedalActivity only if its Date
        // matches a loaded key to the millisecond.
        if( ::dayBadges.isInitialized && dayBadges[day] != null )
        {
            DailyMedalActivity.startActivity(this, day?.time, selectedVehicleId)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow acts like back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun applySelectedVehicle(selectedVehicle: Automobiles.Vehicle)  {
        Log.d(logTag, "applySelectedVehicle current:$selectedVehicleId new:$selectedVehicle")

        // The first selection takes the Calendar passed at launch; once a vehicle has been set,
        // any new selection starts from today.
        if (selectedVehicleId == null) {
            val extras = this.intent.extras
            if (extras != null) {
                applyCurrentDate(extras["parameter Dashboard Data"] as Calendar?)
            }
        }
        else {
            applyCurrentDate(GregorianCalendar(Locale.getDefault()))
        }

        // If the vehicle list is gone, initSelectedVehicle is skipped and selectedVehicleId and
        // startDate keep their old values, but the load is still queued.
        if (Automobiles.getInstance().getVehicles() != null) {
            initSelectedVehicle(selectedVehicle)
        }
        loadMonthlyData()
    }

    private fun applyCurrentDate(calendar: Calendar?) {
        // A missing calendar falls back to now; zeroing the hour down to the millisecond pins it
        // to local midnight, so loader ranges start at the beginning of the day.
        currentDate = calendar ?: GregorianCalendar(Locale.getDefault())
        currentDate.set(Calendar.HOUR_OF_DAY, 0)
        currentDate.set(Calendar.MINUTE, 0)
        currentDate.set(Calendar.SECOND, 0)
        currentDate.set(Calendar.MILLISECOND, 0)

        binding.calendarView.setCurrentDate(currentDate)
    }

    private fun initSelectedVehicle(vehicle: Automobiles.Vehicle) {
        selectedVehicleId = vehicle.getVehicleId()

        // A policy start of 0 counts as unset, so the enrollment date is used instead.
        val policyStartDate = if(vehicle.getPolicyStartDate() != 0L) {
                Date(vehicle.getPolicyStartDate())
            }
            else {
                Date(vehicle.getEnrollmentDate())
            }
        startDate = getStartDate14Months(policyStartDate, Date(vehicle.policyInceptionDate))
        policyInceptionDate = vehicle.policyInceptionDate

        Log.d(logTag, "initSelectedVehicle ${vehicle.getDisplayName()} (${vehicle.getVehicleId()})" +
                "policyStartDate:${policyStartDate.time.formatToYyMmDdLocal()} calculated policyStartDate:${startDate?.time?.formatToYyMmDdLocal()}" +
                " policyInceptionDate:${policyInceptionDate.formatToYyMmDdLocal()}")

        // Until data arrives, the card shows a neutral badge dated to the shown month and the
        // calendar is cleared with an empty map.
        val badge = Badge()
        val date = currentDate.time

        badge.setLevel(Badge.LEVEL.NEUTRAL.value)
        badge.date = date.time

        binding.monthlyCard.visibility = View.VISIBLE
        binding.monthlyCard.drawEmptyBadge(badge)

        val map = HashMap<Date, Int>()
        binding.calendarView.updateCalendar(map, startDate)
    }

    private fun setupVehicles(vehicles: Array<Automobiles.Vehicle>, selectedVehicle: Automobiles.Vehicle) {
        // The click lambda captures the vehicle chosen now and opens the selector with it; the
        // month's data load is then started through applySelectedVehicle.
        binding.vehiclesSection.initView(vehicles, selectedVehicle, { showVehicleSelector(this, selectedVehicle) })

        applySelectedVehicle(selectedVehicle)
    }

    private fun registerVehicleSelectionListener() {
        this.supportFragmentManager.setFragmentResultListener("REQUEST_SELECT_VEHICLE", this) { resultKey: String, result: Bundle ->
            observeSelectedVehicle(this, resultKey, result)
        }
    }

    private fun loadMonthlyData() {
        // One fixed loader id is used, so every month or vehicle change reuses the same loader
        // slot.
        val loaderId = 1
        val args = Bundle()
        val loaderManager = supportLoaderManager
        // get the unfinished loader of the previous page
        val loader = loaderManager.getLoader<DashboardData>(loaderId)
        // if it is still running stop it
        if (loader != null && loader.isStarted) {
            // A loader still running for the previous month or vehicle is abandoned so it reports
            // no new data over the new request.
            loader.abandon()
        }
        args.putString("vehicleId", selectedVehicleId)
        // This activity, which implements LoaderCallbacks<DashboardData>, is passed to the
        // callbacks factory for both arguments.
        val loaderCallbacks = AuthenticatedWebServiceLoaderCallbacks.Factory.newCallbacks(
            this, this
        )

        val requestData = RequestData(
            loaderCallbacks,
            loaderId.toString(),
            null,
            args
        )

        // The load is not started directly: it is queued in TelematicsRequestsManager with the
        // loader manager and the request data, keyed by the loader id as a string.
        val request = QueuedRequest(applicationContext, loaderManager, RequestType.Loader, requestData)
        TelematicsRequestsManager.addRequest(request)
    }

    private fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progressBar?.visibility = View.GONE
    }
}
