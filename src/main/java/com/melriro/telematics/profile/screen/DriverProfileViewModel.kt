/*
 * Drives the driver profile screen: each incoming Event becomes state updates through setState and
 * one-shot effects through playEffect. Every network path first resolves the user id with
 * awaitUserId and stops quietly when it stays null. A refresh shows cached invitations first, then
 * fetches the profile, and then fetches invitations and merges pending invites with associated
 * guest drivers. Invitation errors clear the loading flag and may trigger a ticket re-login that
 * reloads the profile when it succeeds. Statistics requests are tracked in currentStatisticsJob so
 * that a newer request or a collapse cancels the running one, and vehicle loading refetches
 * Automobiles only when the vehicle ids change.
 */
package com.melriro.telematics.profile.screen

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.base.provider.ErrorResult
import com.melriro.telematics.base.provider.isServerUnderMaintenance
import com.melriro.telematics.base.provider.makeRequest
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.data.users.provider.UserProvider
import com.melriro.telematics.data.users.request.DrivingSummaryRequest
import com.melriro.telematics.getStarted.GetStartPreferenceManager
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.network.api.errors.RepositoryError
import com.melriro.telematics.network.api.invitations.InvitationRepository
import com.melriro.telematics.network.api.invitations.model.toUserProfileLocal
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.profile.DrivingSummary
import com.melriro.telematics.profile.StatisticScore
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.profile.screen.DriverProfileView.Effect
import com.melriro.telematics.profile.screen.DriverProfileView.Event
import com.melriro.telematics.profile.screen.DriverProfileView.State
import com.melriro.telematics.profile.screen.GuestsAdapter.ListItem
import com.melriro.telematics.utils.DateManager
import com.melriro.telematics.utils.NetworkException.ErrorCode
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts from a default State() under the name "DriverProfile"; getStartPreferenceManager is a
 * plain constructor parameter and is kept only through startPreferences.
 */
class DriverProfileViewModel(
    private val userProvider: UserProvider,
    private val sessionProvider: SessionProvider,
    private val vehicleProvider: VehicleProvider,
    private val session: Session,
    private val automobiles: Automobiles,
    private val appContext: Context,
    private val invitationRepository: InvitationRepository,
    private val vehiclesRepository: VehiclesRepository,
    getStartPreferenceManager: GetStartPreferenceManager
) : UdfViewModel<State, Effect, Event>(
    "DriverProfile",
    State()
) {

    companion object {
        private const val TAG = "DriverProfileViewModel"
    }
    private val startPreferences = getStartPreferenceManager
    /**
     * Holds the coroutine started by launchStatisticsRequest, or null when none is running; it is
     * cancelled when a new request starts or when statistics collapse.
     */
    private var currentStatisticsJob: Job? = null

    /**
     * Network events are launched in viewModelScope and move to Dispatchers.Default, except
     * LoadStatistics, whose request switches to Dispatchers.IO later; expand and demo events only
     * change state.
     */
    override fun handleEvent(event: Event) {
        Log.d(TAG, "handleEvent $event")
        when (event) {
            is Event.OnRefresh -> {
                viewModelScope.launch {
                    // Both calls run one after the other in a single coroutine, so vehicles load
                    // only after the profile and invitation path has finished; each calls
                    // awaitUserId on its own, so a missing id can cost two full waits.
                    withContext(Dispatchers.Default) {
                        updateUserProfile()
                        loadVehicles()
                    }
                }
            }

            is Event.LoadInvites -> {
                viewModelScope.launch {
                    withContext(Dispatchers.Default) {
                        updateUserProfile()
                    }
                }
            }

            is Event.CancelInvite -> {
                viewModelScope.launch {
                    withContext(Dispatchers.Default) {
                        cancelInvite(event.inviteId)
                    }
                }
            }

            is Event.ExpandStatistics -> {
                when (event.expand) {
                    true -> {
                        // Expanding only flags isExpanding; isExpanded becomes true later in
                        // loadDrivingSummary, after a separate LoadStatistics event.
                        setState { copy(isExpanding = true) }
                    }
                    false -> {
                        // Cancelling here stops a late statistics result from setting isExpanded
                        // back to true after the user has collapsed the section.
                        if (currentStatisticsJob?.isActive == true) {
                            Log.e(TAG, "Cancel loadStatistic, starting new request..")
                            currentStatisticsJob?.cancel()
                            currentStatisticsJob = null
                        }
                        // Clearing startDate and aggregateBy leaves no stale request parameters in
                        // the state for the next expand.
                        setState { copy(isExpanded = false, startDate = null, aggregateBy = null) }
                    }
                }
            }

            is Event.LoadStatistics -> {
                viewModelScope.launch {
                    // Runs on the scope's own dispatcher; the state update and the user id wait
                    // happen here, and only the summary request moves to IO.
                    loadStatistics(event)
                }
            }

            Event.ShowGuestInviteDemo -> {
                setState { copy(showGuestInviteDemo = true) }
            }

            Event.HideGuestInviteDemo -> {
                setState { copy(showGuestInviteDemo = false) }
            }
        }
    }

    // Waits up to ~16 s for the session to provide a user id, then falls back to the stored one.
    private suspend fun awaitUserId(): String? {
        // counter grows before each one-second delay, and the loop breaks once counter reaches 16,
        // so a session that never starts costs about 16 polls; an id appearing after 3 s ends the
        // loop with counter at 3.
        var counter = 0
        var userId = sessionProvider.userId
        while (userId == null) {
            counter++
            Log.e(TAG, "Session not started yet, $counter waiting...")
            delay(1000)
            userId = sessionProvider.userId
            if (counter > 15) {
                Log.e(TAG, "Session not started, break by timeout")
                break
            }
        }
        Log.d(TAG, "Continue..")
        // Null is returned only when neither the session nor the stored preference has an id, and
        // every caller then returns without doing anything.
        if (userId == null) {
            val storedUserId = session.getUserIdFromPref(appContext)
            if (storedUserId != null) {
                Log.e(TAG, "Session not started! use stored userId:$storedUserId")
                return storedUserId
            }
            Log.e(TAG, "Session not started! userId is null")
        }
        return userId
    }

    /**
     * Builds GuestDriver items from the associated users in the profile read through
     * Session.getInstance(), then fetches invitations and keeps only the PENDING ones sent by this
     * user; for example, 2 such invites plus 1 associated user give a 3-item list with the invites
     * first.
     */
    private suspend fun loadInvitations(myUserId: String) {
        val list = Session.getInstance().getUserProfile(appContext)
            ?.associatedUsers?.map {
                ListItem.GuestDriver(it.toUserProfileLocal())
            } ?: emptyList()
        invitationRepository.getInvitations(myUserId)
            .onSuccess { array ->
                Log.d(TAG, "Invitations loaded $array")
                val myInvites = array.filter {
                    it.fromUser.userId == myUserId && it.status == "PENDING"
                }
                Log.d(TAG, "My invites: $myInvites")
                val invited = myInvites.map {
                    ListItem.PendingInvite(it.toUser.toUserProfileLocal(), it)
                } + list
                // Any invite or guest, pending or accepted, marks the guest driver as invited in
                // the start preferences.
                if (invited.isNotEmpty()) {
                    startPreferences.setGuestDriverInvited()
                }
                setState {
                    copy(guests = invited, isInvitesLoading = false)
                }
                // The demo effect is played only after the guests are in state, and only if
                // showGuestInviteDemo is still true at that moment.
                if (currentState.showGuestInviteDemo) {
                    playEffect {
                        Effect.ShowGuestInviteDemo
                    }
                }
            }.onFailure {
                Log.e(TAG, "Unable to load invitations $it")
                handleInvitationsErrors(it)
            }
    }

    /**
     * Every branch clears isInvitesLoading; an AuthError starts reLogin and shows no error
     * message, while a maintenance code gets its own effect instead of the generic error.
     */
    private suspend fun handleInvitationsErrors(throwable: Throwable) {
        if (throwable is RepositoryError) {
            setState { copy(isInvitesLoading = false) }
            when (throwable) {
                is RepositoryError.AuthError -> {
                    reLogin()
                    return
                }

                is RepositoryError.NetworkError -> {
                    playEffect { Effect.ShowError(appContext.getString(R.string.error_network)) }
                }

                is RepositoryError.ServerError -> {
                    if (throwable.code.isServerUnderMaintenance()) {
                        playEffect { Effect.UnderMaintenanceError }
                    } else {
                        playEffect { Effect.ShowError(appContext.getString(R.string.generic_error)) }
                    }
                }

                is RepositoryError.SessionError,
                is RepositoryError.UnknownError -> {
                    playEffect { Effect.ShowError(appContext.getString(R.string.generic_error)) }
                }
            }
        } else {
            setState { copy(isInvitesLoading = false) }
            playEffect { Effect.ShowError(appContext.getString(R.string.generic_error)) }
        }
    }

    /**
     * The loading flag is set before the user id wait so the list shows progress at once; both
     * success and failure end in updateUserProfile, which rebuilds the guest list from the server.
     */
    internal suspend fun cancelInvite(inviteId: String) {
        setState {
            copy(isInvitesLoading = true)
        }
        val currentUserId = awaitUserId() ?: return
        invitationRepository.cancelInvite(
            currentUserId,
            inviteId
        ).onSuccess {
            Log.d(TAG, "Invitation $inviteId cancelled")
            updateUserProfile()
        }.onFailure {
            Log.e(TAG, "Unable to cancel invitation $inviteId $it")
            playEffect {
                Effect.ShowError(appContext.getString(R.string.generic_error))
            }
            updateUserProfile()
        }
    }

    /**
     * TelematicsRequestsManager.isAuthCallMade keeps a second LoginWithTicketTask from starting;
     * while one is in progress, this waits 2 s and launches updateUserProfile in its own coroutine
     * instead of awaiting it.
     */
    private suspend fun reLogin() {
        Log.d(TAG, "reLogin, isAuthCallMade:${TelematicsRequestsManager.isAuthCallMade()}")
        if (!TelematicsRequestsManager.isAuthCallMade()) {
            LoginWithTicketTask { task, errorCodeLogin ->
                onReLoginResult(
                    task,
                    errorCodeLogin,
                )
            }.execute()
        } else {
            Log.e(TAG, "Auth in progress, waiting..")
            delay(2000)
            viewModelScope.launch {
                updateUserProfile()
            }
        }
    }

    /**
     * Callback of LoginWithTicketTask, where ErrorCode.NA means the login worked; the task
     * argument is not read.
     */
    private fun onReLoginResult(
        task: LoginWithTicketTask?,
        errorCodeLogin: ErrorCode
    ) {
        // A successful re-login reloads the profile and invitations in a new coroutine, because
        // this callback cannot suspend.
        if (errorCodeLogin == ErrorCode.NA) {
            Log.d(TAG, "Re-authentication succeeded, reload data")
            viewModelScope.launch {
                updateUserProfile()
            }
        } else {
            Log.e(TAG, "Re-authentication failed. Need to authenticate manually. $errorCodeLogin")
            // Each failure code clears isInvitesLoading; only LOGIN_AUTH_FAIL sends the user to
            // the login screen.
            when (errorCodeLogin) {
                ErrorCode.LOGIN_AUTH_FAIL -> {
                    // Let the user log in manually.
                    setState { copy(isInvitesLoading = false) }
                    playEffect {
                        Effect.OpenLoginScreen
                    }
                }

                ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS -> {
                    setState { copy(isInvitesLoading = false) }
                    playEffect {
                        Effect.UnderMaintenanceError
                    }
                }

                else -> {
                    setState { copy(isInvitesLoading = false) }
                    playEffect {
                        Effect.ShowError(appContext.getString(R.string.generic_error))
                    }
                }
            }
        }
    }

    /**
     * Cached guests are shown first, then the profile is fetched by passing true to getUser; a
     * non-null profile is stored through session.setUserProfile before invitations load, and a
     * null profile skips the invitation request.
     */
    internal suspend fun updateUserProfile() {
        val currentUserId = awaitUserId() ?: return
        handleCachedGuestDrivers(currentUserId)
        makeRequest<UserProfile?> { userProvider.getUser(currentUserId, true, it) }
            .onSuccess {
                Log.d(TAG, "User profile updated $it")
                it?.also {
                    session.setUserProfile(appContext, it)
                    loadInvitations(currentUserId)
                }
            }.onFailure {
                Log.e(TAG, "Unable to update user profile $it")
                handleProfileError(it)
                // After a failed profile request, invitations still load, using whatever profile
                // the session already holds.
                loadInvitations(currentUserId)
            }
    }

    /**
     * Does the same merge as loadInvitations but from cached invitations, without a network call;
     * isInvitesLoading is turned on only when the cache returns null, so an empty cached list
     * counts as loaded.
     */
    private suspend fun handleCachedGuestDrivers(
        myUserId: String
    ) {
        val list = Session.getInstance().getUserProfile(appContext)
            ?.associatedUsers?.map {
                ListItem.GuestDriver(it.toUserProfileLocal())
            } ?: emptyList()

        val listFromCache = invitationRepository.getInvitationsCached(myUserId)
        Log.d(TAG, "Invitations cached: $listFromCache")


        if (listFromCache == null) {
            setState {
                copy(isInvitesLoading = true)
            }
        }
        val myInvites = listFromCache?.filter {
            it.fromUser.userId == myUserId && it.status == "PENDING"
        } ?: emptyList()
        Log.d(TAG, "My invites: $myInvites")
        val invited = myInvites.map {
            ListItem.PendingInvite(it.toUser.toUserProfileLocal(), it)
        } + list
        if (invited.isNotEmpty()) {
            startPreferences.setGuestDriverInvited()
        }
        setState {
            copy(guests = invited)
        }
    }

    /**
     * Only an ErrorResult carrying a maintenance code gets the maintenance effect; every other
     * failure shows the generic error.
     */
    private fun handleProfileError(it: Throwable) {
        if (it is ErrorResult && it.errorCode.isServerUnderMaintenance()) {
            playEffect {
                Effect.UnderMaintenanceError
            }
        } else {
            playEffect { Effect.ShowError(appContext.getString(R.string.generic_error)) }
        }
    }

    /**
     * The requested startDate and aggregateBy go into state before the user id wait, and the end
     * date is taken as the current time once the id is known.
     */
    internal suspend fun loadStatistics(statistics: Event.LoadStatistics) {
        setState {
            copy(
                isStatisticsLoading = true,
                startDate = statistics.startDate,
                aggregateBy = statistics.aggregateBy
            )
        }
        val currentUserId = awaitUserId() ?: return
        val currentDate = Date()
        launchStatisticsRequest(
            currentUserId,
            statistics.startDate,
            currentDate,
            statistics.aggregateBy
        )
    }

    /**
     * Any active statistics job is cancelled first, so only the newest request can write
     * statistics into the state.
     */
    private fun launchStatisticsRequest(
        currentUserId: String,
        startDate: Date,
        currentDate: Date,
        aggregateBy: DrivingSummaryRequest.AggregateBy
    ) {
        if (currentStatisticsJob?.isActive == true) {
            Log.e(TAG, "Cancel loadStatistic, starting new request..")
            currentStatisticsJob?.cancel()
            currentStatisticsJob = null
        }
        // For MONTH the range ends at DateManager.getEndOfMonth(startDate) rather than now, so the
        // request covers the month of startDate; any other aggregation ends at currentDate.
        val modifiedEndDate = if (aggregateBy == DrivingSummaryRequest.AggregateBy.MONTH) {
            DateManager.getEndOfMonth(startDate)
        } else {
            currentDate
        }
        currentStatisticsJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadDrivingSummary(
                    currentUserId,
                    startDate,
                    modifiedEndDate,
                    aggregateBy
                )
            }
        }
    }

    /**
     * An ErrorResult with code 204 is only logged and shows nothing to the user; maintenance codes
     * get the maintenance effect and everything else the generic error.
     */
    private fun handleStatisticsError(it: Throwable) {
        if (it is ErrorResult && it.errorCode.isServerUnderMaintenance()) {
            playEffect {
                Effect.UnderMaintenanceError
            }
        } else if (it is ErrorResult && it.errorCode == 204) {
            Log.d(TAG, "No invites found")
        } else {
            playEffect { Effect.ShowError(appContext.getString(R.string.generic_error)) }
        }
    }

    /**
     * The score is requested only after the summary succeeds, and both log lines measure from the
     * same startTime, so the score time includes the summary time.
     */
    internal suspend fun loadDrivingSummary(
        currentUserId: String,
        startDate: Date,
        endDate: Date,
        groupBy: DrivingSummaryRequest.AggregateBy
    ) {
        val startTime = System.currentTimeMillis()
        makeRequest<List<DrivingSummary>?> {
            userProvider.getDrivingSummary(currentUserId, startDate, endDate, groupBy, it)
        }
            .onSuccess { summaries ->
                Log.d(TAG, "Summary loaded in ${System.currentTimeMillis() - startTime} ms")
                makeRequest<StatisticScore?> {
                    userProvider.getScoreStatistic(
                        false,
                        currentUserId,
                        startDate,
                        endDate,
                        it
                    )
                }.onSuccess { value ->
                    Log.d(TAG, "Score loaded in ${System.currentTimeMillis() - startTime} ms")
                    // Only the first summary is shown; an empty or null summary list or a null
                    // score still expands the section, but with no statistics and the request
                    // parameters cleared.
                    if (!summaries.isNullOrEmpty() && value != null) {

                        setState {
                            copy(
                                statistics = DriverProfileView.DrivingStatistics(summaries[0], value),
                                isStatisticsLoading = false,
                                isExpanding = false,
                                isExpanded = true
                            )
                        }
                    } else {
                        setState {
                            copy(
                                statistics = null,
                                isStatisticsLoading = false,
                                isExpanding = false,
                                isExpanded = true,
                                startDate = null,
                                aggregateBy = null
                            )
                        }
                    }
                }.onFailure {
                    // State is reset before the error is handled, so the loading spinner stops
                    // even when no message is shown.
                    Log.e(TAG, "Unable to load score $it")
                    setState {
                        copy(
                            statistics = null,
                            isStatisticsLoading = false,
                            isExpanding = false,
                            isExpanded = true,
                            startDate = null,
                            aggregateBy = null
                        )
                    }
                    handleStatisticsError(it)
                }

            }.onFailure {
                Log.e(TAG, "Unable to load summary $it")
                // A 204 (no data) or already expanded statistics keep the statistics expanded.
                val expanded = (it is ErrorResult && it.errorCode == 204) || currentState.isExpanded
                setState {
                    copy(
                        statistics = null,
                        isStatisticsLoading = false,
                        isExpanding = false,
                        isExpanded = expanded,
                        startDate = null,
                        aggregateBy = null
                    )
                }
                handleStatisticsError(it)
            }
    }

    /**
     * Fetches vehicles through the repository by passing true, then compares vehicle ids with
     * those held by the injected automobiles; for example, stored {a, b} against fetched {a, c}
     * triggers a new Automobiles request, while matching ids with listUpdated false do not.
     */
    internal suspend fun loadVehicles() {
        val currentUserId = awaitUserId() ?: return
        vehiclesRepository.getVehicles(currentUserId, true)
            .onSuccess {
                Log.d(TAG, "Vehicles loaded $it")
                // A null vehicle list counts as an empty set, so any fetched vehicle then triggers
                // the request, and stored vehicles with a null id are dropped from the comparison.
                val currentVehicleIds = automobiles.vehicles?.mapNotNull { it.vehicleId }?.toSet()
                    ?: emptySet<String>()
                val updatedVehicleIds = it.vehicles.map { it.vehicleId }.toSet()
                if (it.listUpdated || currentVehicleIds != updatedVehicleIds) {
                    Log.d(TAG, "Vehicles list updated, request Automobiles..")
                    // The outcome of the Automobiles request is only logged here, and failures at
                    // either step change no state and show no effect.
                    makeRequest<Automobiles?> { vehicleProvider.getVehicles(currentUserId, it) }
                        .onSuccess {
                            Log.d(TAG, "Automobiles updated ${it?.vehicles}")
                        }
                        .onFailure {
                            Log.e(TAG, "Unable to load Automobiles $it")
                        }
                }
            }
            .onFailure {
                Log.e(TAG, "Unable to get vehicles $it")
            }
    }
}
