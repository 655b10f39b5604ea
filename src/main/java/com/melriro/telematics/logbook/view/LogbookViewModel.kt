/*
 * Runs the logbook screen. It turns view events into trip loads, filter changes and one-off
 * effects, and publishes screen state built from the shared row list in LogbookDataStore. Loads go
 * through loadTrips, which guards with loadingFlag and a single loadTripsJob, and then run
 * fetchTrips on the Default dispatcher. fetchTrips reads a local page, falls back to a remote page
 * when a later local page is short, and asks for a remote refresh of the first page. Results pass
 * through onTripsLoaded or onLoadFailed, which rewrite the data store before state is set from it,
 * and filter changes write both currentState and LogbookFilterStore.
 */
package com.melriro.telematics.logbook.view

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime
import com.melriro.mobile.android.imsbledevices.wedge.upload.plusDays
import com.melriro.telematics.R
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.base.provider.ErrorResult
import com.melriro.telematics.base.provider.makeRequest
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContentRepository
import com.melriro.telematics.dashboard.learnmore.data.PendingTripLearnMoreContent
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.logbook.filter.repository.LogbookFilterStore
import com.melriro.telematics.logbook.model.LogbookData
import com.melriro.telematics.logbook.model.toLogbookData
import com.melriro.telematics.logbook.view.adapter.LogbookDataStore
import com.melriro.telematics.logbook.view.adapter.LogbookListItem
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.utils.NetworkException.ErrorCode
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts in the Loading screen state with the filter already held by LogbookFilterStore, so the
 * filter survives a new instance of this view model.
 */
class LogbookViewModel(
    private val appContext: Context,
    private val logbookDataStore: LogbookDataStore,
    private val logbookFilterStore: LogbookFilterStore,
    private val vehicleProvider: VehicleProvider,
    private val learnMoreContentRepository: LearnMoreContentRepository,
    private val logbookRepository: LogbookRepository,
    private val fireStoreProvider: FireStoreProvider,
    private val ddrConsentManager: DdrConsentManager,
    private val sessionProvider: SessionProvider
) : UdfViewModel<LogbookView.State, LogbookView.Effect, LogbookView.Event>(
    "Logbook",
    LogbookView.State(
        LogbookView.ScreenState.Loading,
        logbookFilterStore.logbookFilter
    )
) {

    /**
     * Set to true by getAndSet in loadTrips and cleared in fetchTrips once a page or its fallback
     * has finished, or right away when no user id is found; while it is true, a new load is
     * dropped unless it comes from a filter update.
     */
    private val loadingFlag = AtomicBoolean(false)
    /**
     * Placeholder row added to the state list while a later page is loading; error and database
     * paths remove it with minus before publishing the list.
     */
    private val loadingItem = LogbookListItem.Loading

    /**
     * Single entry point for view events; each branch either changes state directly or hands off
     * to a handler below.
     */
    override fun handleEvent(event: LogbookView.Event) {
        when (event) {
            is LogbookView.Event.ScreenOpened -> handleScreenOpened(event.analyticsName)
            is LogbookView.Event.LoadMoreTrips -> handleLoadMoreTrips()
            is LogbookView.Event.LoadLastTrips -> handleLoadLastTrips()
            is LogbookView.Event.PullToRefresh -> handePullToRefresh(event)
            is LogbookView.Event.RefreshTrips -> handeRefreshTrips(event)
            is LogbookView.Event.OpenTripDetails -> handleOpenTripDetails(event)
            LogbookView.Event.OpenFilter -> handleOpenFilter()
            is LogbookView.Event.InitFilter -> viewModelScope.launch {
                // Filter setup can wait on a vehicle request, so it runs on the Default dispatcher
                // inside viewModelScope.
                withContext(Dispatchers.Default) { handleInitFilter(event.userProfile) }
            }
            is LogbookView.Event.UpdateFilter -> {
                // Saves the new filter before state and the icon effect are updated; trips are not
                // reloaded here, because a separate UpdateTrips event does that.
                logbookFilterStore.logbookFilter = event.filter
                setState { copy(logbookFilter = event.filter) }
                playEffect { LogbookView.Effect.ApplyFilterIcon(event.filter) }
            }
            is LogbookView.Event.UpdateTrips -> handleUpdateTrips()
            LogbookView.Event.OpenLearnMore -> handleOpenLearnMore()
            LogbookView.Event.OpenPendingTripInfo -> handleOpenPendingTripInfo()
            is LogbookView.Event.ExpandInfo -> setState { copy(collapsed = event.collapsed) }
            is LogbookView.Event.DeleteFilterItem -> handleDeleteFilterItem(event.filterItem)
        }
    }

    /**
     * Counts only Trip rows whose score belongs to userId, so 3 of this user's trips and 2 of
     * another driver's give 3; the consent manager decides from that count whether to show its
     * screen.
     */
    private fun maybeShowDdrConsent(userId: String) {
        val trips = logbookDataStore.list
            .filterIsInstance<LogbookListItem.Trip>()
            .filter { it.tripScore.userId == userId }.size
        if (ddrConsentManager.shouldShowConsentScreen(trips)) {
            Log.d(TAG, "Ddr not enabled, and not shown, trips = $trips, show Ddr consent screen")
            playEffect { LogbookView.Effect.OpenDdrConsentScreen }
        }
    }

    /**
     * A null date gives false; otherwise the result is true once firstTripDate.plusDays(14) is at
     * or before the current epoch-millis time.
     */
    private fun isFirstTripOverTwoWeeks(firstTripDate: Long?): Boolean {
        firstTripDate ?: return false
        val dayLimitAgo = firstTripDate.plusDays(14)
        val now = Date().time
        return dayLimitAgo <= now
    }

    /**
     * True for either date order; the data store is told this when it adds rows.
     */
    private fun isSortedByDate() =
        currentState.logbookFilter.sortBy == LogbookFilter.SortLogbook.NEW_TO_OLD
                || currentState.logbookFilter.sortBy == LogbookFilter.SortLogbook.OLD_TO_NEW

    /**
     * Replaces the whole list: the store is cleared and the first page is added, and an empty
     * filter-item list tells the store that no filter is active.
     */
    private suspend fun addFirstPage(logbookData: LogbookData, addLimitationInfo: Boolean) {
        val items = currentState.logbookFilter.getFilterItemsString(appContext)
        logbookDataStore.clear()
        logbookDataStore.addItemsToDataList(
            logbookData, isSortedByDate(), addLimitationInfo, items.isEmpty(), fireStoreProvider
        )
    }

    private fun handePullToRefresh(event: LogbookView.Event.PullToRefresh) {
        Log.d(TAG, "handePullToRefresh")
        // Always restarts from offset 0 with isPullToRefresh set, which reaches getAllTripsLocal.
        loadTrips(0, false, true, false, PAGE_SIZE)
    }

    private fun handeRefreshTrips(event: LogbookView.Event.RefreshTrips) {
        val offset = logbookDataStore.currentPagingItemsCount
        Log.d(TAG, "handeRefreshTrips offset:$offset")
        // Refreshes only when no page rows are loaded yet; otherwise the event is ignored, so
        // pages already shown are not replaced.
        if (offset == 0) {
            loadTrips(0, false, false, true, PAGE_SIZE)
        }
    }

    /**
     * Clears the store and shows Error(503) with an empty list, then plays the maintenance effect.
     */
    private fun showMaintenanceError() {
        logbookDataStore.clear()
        setState {
            copy(
                screenState = LogbookView.ScreenState.Error(503),
                logbookData = logbookDataStore.list.minus(loadingItem)
            )
        }
        playEffect { LogbookView.Effect.ShowUnderMaintenance }
    }

    /**
     * Changes the current filter object in place, saves it, and reloads from offset 0 with
     * isFilterUpdated set, so the load runs even if another one is in flight.
     */
    private fun handleDeleteFilterItem(filterItem: LogbookFilter.FilterType) {
        val screenState = currentState.screenState
        val loading = loadingFlag
        Log.d(TAG, "handleDeleteFilterItem $filterItem $screenState loading:$loading")
        val filter = currentState.logbookFilter
        when (filterItem) {
            is LogbookFilter.FilterType.FilterTypeVehicle -> {
                val vehicles = filter.vehicleMap.filter { it.key.vehicleId == filterItem.vehicleId }
                // first() throws NoSuchElementException when no vehicle in vehicleMap has the
                // removed id, so the id must come from this map.
                val vehicle = vehicles.keys.toList().first()
                filter.vehicleMap[vehicle] = false
            }
            is LogbookFilter.FilterType.FilterTypeDate -> {
                filter.startDate = null
                filter.endDate = null
            }
            is LogbookFilter.FilterType.FilterTypeDriver -> {
                filter.driverCheckMap[filterItem.userId] = false
            }
        }
        logbookFilterStore.logbookFilter = filter
        setState { copy(logbookFilter = filter) }
        playEffect { LogbookView.Effect.ApplyFilterIcon(filter) }
        loadTrips(0, true, false, false, PAGE_SIZE)
    }

    /**
     * Maps each failure to a screen outcome. TripsNotFound and HTTP 204 show whatever the store
     * holds, 401 starts re-authentication, 502, 503 and 504 show maintenance, other codes go to
     * showLoadError, and any non-ErrorResult throwable uses code -1.
     */
    private suspend fun onLoadFailed(error: Throwable, offset: Int) {
        Log.e(TAG, "Logbook load failed, error: $error")
        when {
            error is LogbookRepositoryError.TripsNotFound -> {
                loadTripsFromDb(HttpURLConnection.HTTP_NO_CONTENT, offset)
            }
            error is ErrorResult -> {
                when (error.errorCode) {
                    HttpURLConnection.HTTP_NO_CONTENT -> {
                        loadTripsFromDb(error.errorCode, offset)
                    }
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        reauthenticate()
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY,
                    HttpURLConnection.HTTP_UNAVAILABLE,
                    HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> {
                        showMaintenanceError()
                    }
                    else -> showLoadError(error.errorCode)
                }
            }
            else -> showLoadError(-1)
        }
    }

    /**
     * Fills the filter with drivers and vehicles, saves it, and then enables the filter UI and
     * applies its icon, in that order.
     */
    private suspend fun handleInitFilter(userProfile: UserProfile) {
        Log.d(TAG, "handleInitFilter")
        setState { copy(screenState = LogbookView.ScreenState.Loading) }
        var filter = logbookFilterStore.logbookFilter
        // Drivers apply only to profiles that are not OBD. The list is the user's own profile at
        // index 0 followed by any associated users, and it is fully set only when driverMap is
        // empty and associated users exist; otherwise only names are refreshed.
        if (userProfile.dataCollectionType != UserProfile.DATA_COLLECTION_TYPE_ENUM.OBD) {
            val drivers = userProfile.associatedUsers
            if (filter.driverMap.isEmpty() && drivers != null) {
                Log.d(TAG, "No drivers found, populating..")
                val data = mutableListOf<UserProfile>()
                data.add(0, userProfile)
                data.addAll(drivers)
                filter.setDrivers(data, false)
            } else {
                Log.d(TAG, "Updating driver names...")
                val data = mutableListOf<UserProfile>()
                data.add(0, userProfile)
                if (drivers != null) data.addAll(drivers)
                filter.setDriverNames(data)
            }
        }
        // Vehicles are fetched only when the filter has none yet, so a filter that already holds
        // vehicles keeps them as they are.
        if (filter.vehicleMap.isEmpty()) {
            Log.d(TAG, "No vehicles found, loading..")
            val result = makeRequest<Automobiles> { observer ->
                vehicleProvider.getVehicles(userProfile.userId, observer)
            }
            result.onSuccess {
                Log.d(TAG, "Vehicles loaded")
                // The success value is not used; vehicles are read from the Automobiles singleton,
                // and an empty or null list leaves the filter's vehicles untouched.
                val vehicles = Automobiles.getInstance().vehicles
                if (vehicles != null && vehicles.isNotEmpty()) {
                    filter.setVehicles(vehicles.toList(), false)
                }
            }
            result.onFailure { error ->
                Log.e(TAG, "Unable to load vehicles $error")
                // HTTP 204 means the user has no vehicles, so every stored logbook entry is
                // deleted; other failures keep the filter without vehicles.
                if (error is ErrorResult
                    && error.errorCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    Log.e(TAG, "Empty list of vehicles, clean caches..")
                    logbookRepository.deleteAll()
                }
            }
        }
        logbookFilterStore.logbookFilter = filter
        setState { copy(logbookFilter = filter) }
        playEffect { LogbookView.Effect.EnableFilter }
        playEffect { LogbookView.Effect.ApplyFilterIcon(filter) }
    }

    /**
     * Reloads from offset 0 with a page of at least as many rows as are already paged, so the list
     * keeps its length. For example, 35 loaded rows with a known DDR status give max(10, 35) = 35,
     * and an UNKNOWN status asks for at least 50.
     */
    private fun handleLoadLastTrips() {
        Log.d(TAG, "handleLoadLastTrips")
        val pageSize = if (ddrConsentManager.getDdrStatus() == DdrConsentManager.DdrStatus.UNKNOWN)
            50 else  PAGE_SIZE
        loadTrips(0, false, false, false,
            max(pageSize, logbookDataStore.currentPagingItemsCount))
    }

    /**
     * Pages forward only when the last page was full; the next offset is the count of rows already
     * paged.
     */
    private fun handleLoadMoreTrips() {
        if (canLoadMore()) {
            Log.d(TAG, "handleLoadMoreTrips")
            loadTrips(logbookDataStore.currentPagingItemsCount, false, false,
                false, PAGE_SIZE)
        }
    }

    /**
     * The content lookup is a suspend call, so it runs in viewModelScope before the effect plays.
     */
    private fun handleOpenLearnMore() {
        Log.d(TAG, "handleOpenLearnMore")
        viewModelScope.launch {
            val content = learnMoreContentRepository.getLatestTripsLearnMoreContent()
            playEffect { LogbookView.Effect.ShowLearnMoreContent(content) }
        }
    }

    private fun handleOpenPendingTripInfo() {
        Log.d(TAG, "handleOpenPendingTripInfo")
        viewModelScope.launch {
            // Wraps a string from FireStoreProvider in pending-trip content and shows it through
            // the same learn-more effect.
            val content = PendingTripLearnMoreContent(
                fireStoreProvider.getString(R.string.pending_trip_info)
            )
            playEffect { LogbookView.Effect.ShowLearnMoreContent(content) }
        }
    }

    /**
     * Builds the detail list from every Trip row in display order and opens it at the tapped
     * trip's index; an unknown trip id only logs.
     */
    private fun handleOpenTripDetails(event: LogbookView.Event.OpenTripDetails) {
        Log.d(TAG, "handleOpenTripDetails ${event.tripId}")
        val tripItems = logbookDataStore.list
            .filterIsInstance<LogbookListItem.Trip>()
        val items = ArrayList(tripItems.map { it.toTripDetails() })
        val tripPosition = tripItems.indexOfFirst { event.tripId == it.tripScore.tripId }
        if (tripPosition >= 0) {
            playEffect { LogbookView.Effect.OpenTripDetailsScreen(tripPosition, items) }
        } else {
            Log.e(TAG, "Trip ${event.tripId} not in the list")
        }
    }

    private fun handleOpenFilter() {
        Log.d(TAG, "handleOpenFilter")
        playEffect { LogbookView.Effect.OpenFilterScreen(currentState.logbookFilter) }
    }

    private fun handleScreenOpened(analyticsName: String) {
        Log.d(TAG, "handleScreenOpened")
        trackPage(analyticsName, null)
    }

    /**
     * With no rows paged, the store is cleared and a full-screen Error(errorCode) is shown;
     * otherwise the loaded rows stay, minus the loading row, and only a transient error message
     * plays.
     */
    private fun showLoadError(errorCode: Int) {
        if (logbookDataStore.currentPagingItemsCount == 0) {
            logbookDataStore.clear()
            setState {
                copy(screenState = LogbookView.ScreenState.Error(errorCode),
                    logbookData = logbookDataStore.list.minus(loadingItem))
            }
        } else {
            setState {
                copy(screenState = LogbookView.ScreenState.Updated,
                    logbookData = logbookDataStore.list.minus(loadingItem))
            }
            playEffect { LogbookView.Effect.ShowErrorMessage(errorCode) }
        }
    }

    /**
     * Reloads the first page with isFilterUpdated set, so a load already in progress does not
     * block it.
     */
    private fun handleUpdateTrips() {
        Log.d(TAG, "handleUpdateTrips")
        loadTrips(0, true, false, false, PAGE_SIZE)
    }

    /**
     * Shows what the store holds after a not-found or 204 result. Offset 0 clears the store first,
     * and with no filter active, only pending trips are added back.
     */
    private suspend fun loadTripsFromDb(errorCode: Int, offset: Int) {
        if (offset == 0) logbookDataStore.clear()
        val items = currentState.logbookFilter.getFilterItemsString(appContext)
        if (items.isEmpty()) {
            logbookDataStore.addPendingTripsOnly()
        }
        val tripsOnly = logbookDataStore.list.minus(loadingItem)
        // Non-empty rows give Updated, an empty first page under an active filter gives
        // EmptyFilterResult, and any other empty result gives EmptyTripsResult.
        if (tripsOnly.isNotEmpty()) {
            setState {
                copy(screenState = LogbookView.ScreenState.Updated,
                    logbookData = tripsOnly)
            }
        } else if (offset == 0 && items.isNotEmpty()) {
            setState {
                copy(screenState = LogbookView.ScreenState.EmptyFilterResult,
                    logbookData = tripsOnly)
            }
        } else {
            setState {
                copy(screenState = if (tripsOnly.isNotEmpty() && offset != 0) {
                    LogbookView.ScreenState.Updated
                } else {
                    LogbookView.ScreenState.EmptyTripsResult
                }, logbookData = tripsOnly)
            }
        }
    }

    /**
     * Holds the one in-flight fetch; a newer load cancels it before starting its own.
     */
    private var loadTripsJob: Job? = null
    private fun loadTrips(
        offset: Int,
        isFilterUpdated: Boolean,
        isPullToRefresh: Boolean,
        isRefreshTrips: Boolean,
        pageSize: Int
    ) {
        val isLoading = loadingFlag.get()
        val isLoadActive = loadTripsJob?.isActive
        Log.d(TAG, "loadTripsJob loading:$isLoading isActive: $isLoadActive")
        // getAndSet both checks and claims the flag. A filter update passes even when a load is
        // running, and that older job is then cancelled below.
        if (loadingFlag.getAndSet(true) && !isFilterUpdated) {
            Log.d(TAG, "Already loading, ignore")
            return
        }
        // Prefers the live session's user id and falls back to the stored Session id, logging when
        // the fallback is used.
        val userId = sessionProvider.userId
            ?: Session.getUserId()?.also {
                Log.e(TAG, "Session not started! use stored userId:$it")
            }
        // Without a user id, the flag is released and the failure goes through onLoadFailed as
        // UnknownError at the requested offset.
        if (userId == null) {
            loadingFlag.set(false)
            Log.e(TAG, "Session not started! userId is null")
            viewModelScope.launch { onLoadFailed(LogbookRepositoryError.UnknownError, offset) }
            return
        }
        Log.d(TAG, "loadTrips offset:$offset")
        // Later pages add the loading row at the end of the shown list while their fetch runs.
        if (offset > 0) {
            setState { copy(logbookData = currentState.logbookData.plus(loadingItem)) }
        }
        if (loadTripsJob?.isActive == true) {
            loadTripsJob?.cancel()
            loadTripsJob = null
            Log.e(TAG, "Cancel active load trips job!")
        }
        // The whole fetch, including any remote fallbacks, runs on the Default dispatcher in
        // viewModelScope.
        loadTripsJob = viewModelScope.launch {
            withContext(Dispatchers.Default) {
                fetchTrips(offset,
                    userId, pageSize, isPullToRefresh, isRefreshTrips)
            }
        }
    }

    /**
     * Reads a local page first and then decides whether to show it, go to the remote source, or
     * report a failure; addLimitationInfo comes from the oldest stored trip.
     */
    private suspend fun fetchTrips(
        offset: Int,
        userId: String,
        pageSize: Int,
        isPullToRefresh: Boolean,
        isRefreshTrips: Boolean
    ) {
        // Only a first-page load replaces the screen with Loading; later pages keep the list shown
        // with its loading row.
        if (offset == 0) {
            setState { copy(screenState = LogbookView.ScreenState.Loading) }
        }
        val logbookFilter = currentState.logbookFilter
        val filterItems = logbookFilter.getFilterItemsString(appContext)
        // With no filter items, the plain local query is used; otherwise the checked vehicle and
        // driver ids and the date bounds, as epoch millis, narrow it.
        val logbookResult = if (filterItems.isEmpty()) {
            logbookRepository.getAllTripsLocal(userId,
                offset,
                pageSize,
                isPullToRefresh,
                isRefreshTrips)
        } else {
            logbookRepository.getAllTripsLocal(userId, offset, pageSize,
                isPullToRefresh, isRefreshTrips,
                logbookFilter.checkedVehiclesIdsList,
                logbookFilter.checkedDriversIdsList,
                logbookFilter.startDate?.time, logbookFilter.endDate?.time)
        }
        logbookResult.onSuccess { page ->
            val logbookData = page.toLogbookData()
            val oldestTripDate = logbookRepository.oldestStoredTrip(userId)?.tripStartTimestampUtc
            val addLimitationInfo = isFirstTripOverTwoWeeks(oldestTripDate)
            Log.d(TAG, "First trip ${oldestTripDate?.formatToLocalDateTime()} " +
                            "addLimitationInfo:$addLimitationInfo")
            // A local page is shown as is for offset 0 or when its total reaches PAGE_SIZE. For
            // example, offset 20 with a local total of 4 fetches offset 20 remotely with the same
            // page size instead.
            if (offset <= 0 || logbookData.total >= PAGE_SIZE) {
                onTripsLoaded(logbookData, offset, addLimitationInfo)
            } else {
                // Last page from DB, try load more
                Log.d(TAG, "Last page from DB? Try to load more")
                logbookRepository.getAllTripsRemote(
                    userId = userId,
                    offset = offset,
                    pageSize = pageSize,
                    vehiclesIds = logbookFilter.checkedVehiclesIdsList,
                    driversIds = logbookFilter.checkedDriversIdsList,
                    startTime = logbookFilter.startDate?.time,
                    endTime = logbookFilter.endDate?.time).onSuccess { logbook ->
                    onTripsLoaded(logbook.toLogbookData(), offset, addLimitationInfo)
                }.onFailure {
                    onLoadFailed(it, offset)
                }
            }
            // Released after any short-page remote call returns but before the first-page refresh,
            // so a new load can start while that refresh runs.
            loadingFlag.set(false)
            // The consent check runs only while the DDR status is UNKNOWN, and it counts the rows
            // the store holds after this page was added.
            if (ddrConsentManager.getDdrStatus() == DdrConsentManager.DdrStatus.UNKNOWN) {
                maybeShowDdrConsent(userId)
            }
            // The first page is shown from local data and then replaced by the remote page if that
            // request succeeds; a failure here is dropped without changing the screen.
            if (offset == 0) {
                Log.d(TAG, "Request remote update for first page trips")
                logbookRepository.getAllTripsRemote(userId = userId,
                    offset = offset,
                    pageSize = pageSize,
                    vehiclesIds = logbookFilter.checkedVehiclesIdsList,
                    driversIds = logbookFilter.checkedDriversIdsList,
                    startTime = logbookFilter.startDate?.time,
                    endTime = logbookFilter.endDate?.time).onSuccess { logbook ->
                    onTripsLoaded(logbook.toLogbookData(), offset, addLimitationInfo)
                }
            }
        }.onFailure { error ->
            if (offset <= 0 || error is LogbookRepositoryError.TripsNotFound == false) {
                // A failure on the first page, or any error other than TripsNotFound on a later
                // page, goes to onLoadFailed; TripsNotFound past the first page tries the remote
                // source instead, without the limitation row.
                onLoadFailed(error, offset)
                loadingFlag.set(false)
            } else {
                // Last page from DB, try load more
                Log.e(TAG, "Last page from DB? Try to load more")
                logbookRepository.getAllTripsRemote(
                    userId = userId,
                    offset = offset,
                    pageSize = pageSize,
                    vehiclesIds = logbookFilter.checkedVehiclesIdsList,
                    driversIds = logbookFilter.checkedDriversIdsList,
                    startTime = logbookFilter.startDate?.time,
                    endTime = logbookFilter.endDate?.time)
                    .onSuccess { url ->
                        onTripsLoaded(url.toLogbookData(), offset, false)
                    }
                    .onFailure {
                        onLoadFailed(it, offset)
                    }
                loadingFlag.set(false)
            }
        }
    }

    /**
     * lastPageItemsCount holds the total of the most recent page, so a page of fewer than 10 stops
     * further paging.
     */
    private fun canLoadMore(): Boolean = currentState.lastPageItemsCount >= PAGE_SIZE

    /**
     * Starts a ticket login only if TelematicsRequestsManager reports no auth call yet. Success,
     * shown by ErrorCode.NA, reloads through handleLoadLastTrips; any failure shows a 401 error
     * and can also open the login screen or the maintenance notice.
     */
    private fun reauthenticate() {
        if (!TelematicsRequestsManager.isAuthCallMade()) {
            LoginWithTicketTask { _, errorCodeLogin: ErrorCode ->
                if (errorCodeLogin === ErrorCode.NA) {
                    Log.d(TAG, "Re-authentication succeeded")
                    handleLoadLastTrips()
                } else {
                    Log.e(TAG, "Re-authentication failed. Need to authenticate manually. $errorCodeLogin")
                    showLoadError(HttpURLConnection.HTTP_UNAUTHORIZED)
                    if (errorCodeLogin === ErrorCode.LOGIN_AUTH_FAIL) {
                        playEffect { LogbookView.Effect.OpenLoginScreen }
                    } else if (errorCodeLogin === ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS) {
                        playEffect { LogbookView.Effect.ShowUnderMaintenance }
                    }
                }
            }.execute()
        } else {
            showLoadError(HttpURLConnection.HTTP_UNAUTHORIZED)
        }
    }

    /**
     * A null result shows Error(204) with an empty list and zero last-page count. Otherwise offset
     * 0 replaces the store through addFirstPage, later offsets append to it, and state then takes
     * the store's full list.
     */
    private suspend fun onTripsLoaded(
        logbookData: LogbookData?,
        offset: Int,
        addLimitationInfo: Boolean
    ) {
        val loadedOffset = logbookData?.offset
        val total = logbookData?.total
        Log.d(TAG, "Logbook loaded offset: $loadedOffset, " +
                        "total:$total, addLimitationInfo:$addLimitationInfo")

        if (logbookData == null) {
            setState {
                copy(screenState = LogbookView.ScreenState.Error(HttpURLConnection.HTTP_NO_CONTENT),
                    logbookData = emptyList(),
                    lastPageItemsCount = 0)
            }
        } else {
            if (offset == 0) {
                addFirstPage(logbookData, addLimitationInfo)
            } else {
                Log.d(TAG, "Add trips to the end of list")
                val items = currentState.logbookFilter.getFilterItemsString(appContext)
                logbookDataStore.addItemsToDataList(logbookData, isSortedByDate(),
                    addLimitationInfo, items.isEmpty(), fireStoreProvider)
            }
            // lastPageItemsCount set here is what canLoadMore compares with PAGE_SIZE on the next
            // scroll.
            setState {
                copy(screenState = LogbookView.ScreenState.Updated,
                    logbookData = logbookDataStore.list,
                    lastPageItemsCount = logbookData.total)
            }
        }
    }

    companion object {
        private const val TAG = "LogbookViewModel"
        /**
         * Default page size, and also the threshold for a full page in canLoadMore and in the
         * local-versus-remote choice in fetchTrips.
         */
        private const val PAGE_SIZE: Int = 10
    }
}
