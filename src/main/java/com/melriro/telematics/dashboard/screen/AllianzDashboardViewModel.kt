package com.melriro.telematics.dashboard.screen

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.log.Log
import com.melriro.telematics.awards.MedalsYear
import com.melriro.telematics.base.provider.ErrorResult
import com.melriro.telematics.base.provider.makeRequest
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.dashboard.NetworkMonitor
import com.melriro.telematics.dashboard.fnol.FnolPreferencesManager
import com.melriro.telematics.dashboard.invitations.InviteActionUseCase
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContentRepository
import com.melriro.telematics.dashboard.learnmore.data.LowBatteryLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.data.MinOsVersionSupportLearnMore
import com.melriro.telematics.dashboard.osCheck.OsCheckPreferencesManager
import com.melriro.telematics.dashboard.promotion.domain.PromotionContentUseCase
import com.melriro.telematics.dashboard.screen.DashboardView.Effect
import com.melriro.telematics.dashboard.screen.DashboardView.Event
import com.melriro.telematics.dashboard.screen.DashboardView.FNOLState
import com.melriro.telematics.dashboard.screen.DashboardView.ScreenState
import com.melriro.telematics.dashboard.updateCheck.UpdateCheckPreferencesManager
import com.melriro.telematics.dashboard.wedgeBattery.WedgeBatteryCheckPreferencesManager
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.DashboardData
import com.melriro.telematics.data.MonthlyMedal
import com.melriro.telematics.data.YearlyMedal
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.data.users.provider.AddonSubscriptionInfo
import com.melriro.telematics.data.users.provider.ServiceAddonsProvider
import com.melriro.telematics.getStarted.GetStartPreferenceManager
import com.melriro.telematics.getStarted.StartBonusManager
import com.melriro.telematics.guests.InvitesProvider
import com.melriro.telematics.logbook.job.LogbookLoadJob
import com.melriro.telematics.medals.MedalsPreferenceManager
import com.melriro.telematics.messaging.repository.MessagesRepository
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.badges.BadgesRepository
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import com.melriro.telematics.network.api.badges.model.BadgeState
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase
import com.melriro.telematics.newdrivedotprocess.DriveDotDeliveryManager
import com.melriro.telematics.news.WhatsNewPreferenceManager
import com.melriro.telematics.preferences.DefaultSharedPreferencesManager
import com.melriro.telematics.utils.isStartPolicyMonthIsCurrent
import java.lang.ref.WeakReference
import java.time.YearMonth
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The dashboard: vehicles, medals, invites and the info cards of the signed-in user. Events from
 * the fragment run the workflows of this package (ScreenOpenedHandler, PullToRefreshHandler,
 * VehicleSelectedHandler, ...), which call the loaders below.
 */
class AllianzDashboardViewModel(
    private val promotionContentUseCase: PromotionContentUseCase,
    private val invitesProvider: InvitesProvider,
    private val serviceAddonsProvider: ServiceAddonsProvider,
    private val learnMoreContentRepository: LearnMoreContentRepository,
    private val defaultSharedPreferencesManager: DefaultSharedPreferencesManager,
    private val fnolPreferencesManager: FnolPreferencesManager,
    private val osCheckPreferencesManager: OsCheckPreferencesManager,
    private val updateCheckPreferencesManager: UpdateCheckPreferencesManager,
    private val wedgeBatteryCheckPreferencesManager: WedgeBatteryCheckPreferencesManager,
    private val whatsNewPreferenceManager: WhatsNewPreferenceManager,
    private val driveDotDeliveryManager: DriveDotDeliveryManager,
    private val getStartPreferenceManager: GetStartPreferenceManager,
    private val medalsPreferenceManager: MedalsPreferenceManager,
    val messagesRepository: MessagesRepository,
    private val startBonusManager: StartBonusManager,
    val wedgesRepository: WedgesRepository,
    private val sessionProvider: SessionProvider,
    private val vehiclesRepository: VehiclesRepository,
    private val badgesRepository: BadgesRepository,
    private val medalsRepository: MedalsRepository,
    private val logbookRepository: LogbookRepository,
    val context: Context,
    private val imsDeviceManager: ImsDeviceManager,
    private val automobiles: Automobiles,
    private val session: Session,
    private val appConfigProvider: AppConfigProvider,
    private val vehicleProvider: VehicleProvider,
    val networkMonitor: NetworkMonitor,
    private val monthlyStatisticsUseCase: MonthlyStatisticsUseCase,
) : UdfViewModel<DashboardView.State, Effect, Event>(
    "Dashboard",
    DashboardView.State(ScreenState.Loading, networkMonitor.isNetworkAvailable())
) {

    override fun handleEvent(event: Event) {
        Log.d(TAG, "handleEvent $event")
        when (event) {
            is Event.ScreenOpened -> viewModelScope.launch { handleScreenOpened(event) }
            is Event.PullToRefresh -> viewModelScope.launch { handlePullToRefresh(event) }
            is Event.OnVehicleSelected -> {
                automobiles.setSelectedVehicleById(event.vehicle.vehicleId)
                setState { copy(selectedVehicleId = event.vehicle.vehicleId) }
                viewModelScope.launch { handleVehicleSelected(event) }
            }
            is Event.ConnectionStateChanged -> setState { copy(isConnectedToNetwork = event.isConnected) }
            is Event.SendInviteAction -> sendInviteAction(event)
            Event.CloseOsUpdateClicked -> {
                osCheckPreferencesManager.setOSCheckIsShown()
                setState { copy(osCheckSectionText = null) }
            }
            Event.MoreOsUpdateClicked -> playEffect {
                Effect.ShowUpdateOsMoreInfo(MinOsVersionSupportLearnMore(osCheckPreferencesManager.getDescriptionText()))
            }
            Event.CloseLowBatteryClicked -> {
                wedgeBatteryCheckPreferencesManager.setSectionIsShown()
                setState { copy(lowBatterySectionText = null) }
            }
            Event.MoreLowBatteryClicked -> playEffect {
                Effect.ShowLowBatteryMoreInfo(LowBatteryLearnMoreContent(wedgeBatteryCheckPreferencesManager.descriptionText))
            }
            Event.CloseUpdateAppClicked -> {
                updateCheckPreferencesManager.setSectionIsShown()
                setState { copy(updateAppSectionText = null) }
            }
            Event.BonusDialogClosed -> {
                currentState.bonusState?.let { driveDotDeliveryManager.acceptBonusDialog(it.vehicleId, it.year) }
                setState { copy(bonusState = null) }
            }
            is Event.CloseMedalDialogClicked -> {
                medalsPreferenceManager.dialogWasShown(event.time)
                medalsPreferenceManager.setDialogShownTime(event.time)
            }
        }
    }

    /** The signed-in user's id; waits up to 5 s for a session that is still starting. */
    internal suspend fun waitForUserId(): String? {
        repeat(USER_ID_ATTEMPTS) {
            sessionProvider.userId?.takeIf { it.isNotEmpty() }?.let { return it }
            delay(USER_ID_WAIT_MS)
        }
        return sessionProvider.userId?.takeIf { it.isNotEmpty() }
    }

    /**
     * Reloads vehicles, medals and cards. [forceReload] asks the server again instead of the
     * cache; with [checkVehicleChanges] a changed vehicle list is handed to the messaging centre.
     */
    internal suspend fun loadDashboardData(
        fragmentRef: WeakReference<Fragment>,
        forceReload: Boolean = false,
        checkVehicleChanges: Boolean = false,
    ) {
        val userId = waitForUserId()
        if (userId == null) {
            Log.e(TAG, "loadDashboardData without user ($fragmentRef)")
            setState { copy(screenState = ScreenState.AuthError) }
            playEffect { Effect.OpenLoginScreen }
            return
        }
        setState { copy(isConnectedToNetwork = networkMonitor.isNetworkAvailable()) }
        makeRequest<Automobiles> { vehicleProvider.getVehicles(userId, it) }
        val result = vehiclesRepository.getVehicles(userId, forceReload).getOrElse {
            onLoadFailed(it)
            return
        }
        if (checkVehicleChanges && result.listUpdated) checkVehiclesListChanged(userId)
        val vehicles = result.vehicles
        val selected = vehicles.firstOrNull { it.vehicleId == automobiles.selectedVehicleId } ?: vehicles.firstOrNull()
        selected?.let { automobiles.setSelectedVehicleById(it.vehicleId) }
        val lowBatterySectionText = lowBatteryText(vehicles)
        val aFNOLState = loadFnolState(userId)
        setState {
            copy(
                vehicles = vehicles,
                selectedVehicleId = selected?.vehicleId,
                isNewCustomerWithoutDeviceConnection = driveDotDeliveryManager.isNewCustomerWithoutDeviceConnection,
                osCheckSectionText = osCheckPreferencesManager.takeIf { it.isNeedsToShowSection() }?.getMessageText(),
                updateAppSectionText = updateCheckPreferencesManager.takeIf { it.isNeedsToShowSection() }?.messageText,
                lowBatterySectionText = lowBatterySectionText,
                promotionalContent = promotionContentUseCase.execute(),
                getStartedItems = getStartedItems(userId, vehicles),
                afnolState = aFNOLState,
            )
        }
        if (selected != null) {
            loadMedals(selected)
            loadPreviousMedal(selected, userId)
            loadMonthlyStatistics(userId, vehicles)
        }
        setState { copy(screenState = ScreenState.Loaded) }
        showStartPopups(userId, vehicles)
    }

    private fun onLoadFailed(error: Throwable) {
        Log.e(TAG, "Dashboard load failed $error")
        val code = (error as? ErrorResult)?.errorCode
        setState { copy(screenState = if (code == 401) ScreenState.AuthError else ScreenState.Loaded, isRefreshing = false) }
        playEffect {
            when (code) {
                401 -> Effect.OpenLoginScreen
                502, 503, 504 -> Effect.ShowUnderMaintenance
                else -> Effect.ShowError(error.message ?: error.toString())
            }
        }
    }

    private fun policyStart(vehicle: VehicleLocal) =
        if (vehicle.policyStartDate != 0L) vehicle.policyStartDate else vehicle.enrollmentDate

    /** Current month's and policy year's medal of [vehicle]; both also go to the medals cache. */
    private suspend fun loadMedals(vehicle: VehicleLocal) {
        setState { copy(updatingYearly = true, updatingMonthly = true) }
        val now = Date()
        val monthStart = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.time
        val monthBadge = badgesRepository.getBadgesMonthly(vehicle.vehicleId, monthStart, now).getOrNull()
            ?.lastOrNull { it.date >= monthStart.time }
        val monthlyMedal = MonthlyMedal(
            monthBadge?.level ?: BadgeLevel.NEUTRAL,
            monthBadge?.pointsAwarded ?: 0,
            isStartPolicyMonthIsCurrent(policyStart(vehicle), vehicle.policyInceptionDate)
        )
        medalsRepository.setMonthlyMedal(vehicle.vehicleId, monthlyMedal)

        val yearStart = MedalsYear.getStartDateForCurrentYear(Date(policyStart(vehicle)))
        val yearBadge = badgesRepository.getBadgesYearly(vehicle.vehicleId, yearStart, yearAfter(yearStart)).getOrNull()
            ?.firstOrNull()
        val dashboardData = DashboardData().apply { setMonthBadge(Badge().apply { date = yearStart.time }) }
        val yearlyMedal = YearlyMedal(
            yearBadge?.level ?: BadgeLevel.NEUTRAL,
            yearBadge?.pointsAwarded ?: 0,
            dashboardData,
            yearStart.time
        )
        medalsRepository.setYearlyMedal(vehicle.vehicleId, yearlyMedal)
        setState {
            copy(
                medalsState = DashboardView.MedalsState(yearlyMedal, monthlyMedal, vehicle.vehicleId),
                updatingYearly = false,
                updatingMonthly = false,
            )
        }
        val medalFlow = when (yearlyMedal.level) {
            BadgeLevel.GOLD -> medalsPreferenceManager.isGoldFlow(policyStart(vehicle))
            BadgeLevel.SILVER -> medalsPreferenceManager.isSilverFlow(policyStart(vehicle))
            BadgeLevel.BRONZE -> medalsPreferenceManager.isBronzeFlow(policyStart(vehicle))
            else -> false
        }
        if (medalFlow) playEffect { Effect.ShowMedalDialog(now.time, yearlyMedal.level.level) }
    }

    private fun yearAfter(start: Date): Date =
        Calendar.getInstance().apply { time = start; add(Calendar.YEAR, 1); add(Calendar.MILLISECOND, -1) }.time

    /**
     * The medal of the policy year that ended at [startDate]: shown as the previous year's card and,
     * once per vehicle and year, as the bonus pop-up.
     */
    internal suspend fun loadYearlyMedals(startDate: Date, vehicle: VehicleLocal) {
        val yearBefore = MedalsYear.getStartDateYearBefore(startDate)
        val badge = badgesRepository.getBadgesYearly(vehicle.vehicleId, yearBefore, Date(startDate.time - 1)).getOrNull()
            ?.firstOrNull { it.state == BadgeState.AWARDED }
        val year = Calendar.getInstance().apply { time = yearBefore }.get(Calendar.YEAR).toString()
        val bonus = badge?.takeIf { !driveDotDeliveryManager.isBonusDialogAccepted(vehicle.vehicleId, year) }?.let {
            DashboardView.BonusState(bonusValue(it.level), MedalsYear.getDaysSince(startDate).toInt(), vehicle.vehicleId, year)
        }
        setState { copy(previousYearBadge = badge, bonusState = bonus) }
        if (badge != null && bonus != null) playEffect { Effect.ShowBonusPopup(badge) }
        playEffect { Effect.InvalidateMenu }
    }

    private fun bonusValue(level: BadgeLevel) = when (level) {
        BadgeLevel.GOLD -> 30
        BadgeLevel.SILVER -> 20
        BadgeLevel.BRONZE -> 10
        else -> 0
    }

    /** Last month's statistics sheet, once per month, when one of the vehicles earned a medal. */
    private suspend fun loadMonthlyStatistics(userId: String, vehicles: List<VehicleLocal>) {
        val lastMonth = YearMonth.now().minusMonths(1)
        if (!monthlyStatisticsUseCase.shouldCalculateStatistics(lastMonth)) return
        val statistics = monthlyStatisticsUseCase.getAllMonthlyStatistics(userId, vehicles.map { it.vehicleId }, lastMonth)
            .getOrNull().orEmpty()
        val earned = statistics.filter { it.monthlyBadge?.level in MEDAL_LEVELS }
        if (earned.isNotEmpty()) playEffect { Effect.ShowMonthlyStatistics(statistics) }
        // The rating prompt follows a month with a medal.
        val lastMonthMedal = earned.mapNotNull { it.monthlyBadge }.firstOrNull()
        if (lastMonthMedal != null && defaultSharedPreferencesManager.isNeedToShowAppRatingDialog(lastMonthMedal.date)) {
            defaultSharedPreferencesManager.saveAppRatingShowTime()
            playEffect { Effect.ShowAppRatingDialog }
        }
    }

    private suspend fun lowBatteryText(vehicles: List<VehicleLocal>): String? {
        val names = wedgesRepository.getFromDb().filter {
            wedgeBatteryCheckPreferencesManager.isNeedsToShowSection(it.battery?.toIntOrNull() ?: -1, it.type)
        }.mapNotNull { wedge -> vehicles.firstOrNull { it.vehicleId == wedge.vehicleId }?.displayName }
        return if (names.isEmpty()) null else wedgeBatteryCheckPreferencesManager.getMessageText(names.joinToString(", "))
    }

    /** The get-started checklist, for owners while an item is still open. */
    private fun getStartedItems(userId: String, vehicles: List<VehicleLocal>) =
        vehicles.filter { it.isOwner(userId) }.map { policyStart(it) }.takeIf { it.isNotEmpty() }
            ?.let { getStartPreferenceManager.getStartedItems(userId, it) }
            ?.takeIf { items -> items.any { !it.isSelected } }
            .orEmpty()

    private suspend fun loadFnolState(userId: String): FNOLState {
        val subscriptions = makeRequest<List<AddonSubscriptionInfo>> { serviceAddonsProvider.getAfnolStatus(it) }
        if (subscriptions.getOrNull()?.firstOrNull()?.enabled == true) return FNOLState.Enabled
        if (subscriptions.isFailure && (subscriptions.exceptionOrNull() as? ErrorResult)?.errorCode != 204) return FNOLState.Error
        val tripDates = logbookRepository.getAllTripsLocal(userId, 0, AFNOL_TRIPS).getOrNull()?.items
            ?.map { it.trip.tripStartTimestampUtc }.orEmpty()
        return FNOLState.Disabled(fnolPreferencesManager.isNeedsToShowAFNOL(tripDates))
    }

    /** What's new after an update, then the get-started sheet for a new owner. */
    private fun showStartPopups(userId: String, vehicles: List<VehicleLocal>) {
        if (whatsNewPreferenceManager.isNeedToShowSection) {
            val content = whatsNewPreferenceManager.featuresContent.filter { !it.hidden }.sortedWith(WhatsNewIndexComparator())
            whatsNewPreferenceManager.saveCurrentVersion()
            if (content.isNotEmpty()) playEffect { Effect.ShowWhatsNewFragment(content) }
        } else if (vehicles.any { it.isOwner(userId) } && !getStartPreferenceManager.isGetStartedModalAccepted()) {
            playEffect { Effect.ShowGetStartedModal }
        }
    }

    internal suspend fun loadStartBonus(userId: String) {
        startBonusManager.getStartBonus(userId).onFailure { Log.e(TAG, "Start bonus not loaded $it") }
    }

    /** Pending invites the user received, newest first in the view; answers to the user's own go to the messaging centre. */
    internal suspend fun loadInvites(userId: String) {
        setState { copy(updatingInvites = true) }
        val all = makeRequest<List<Invite>> { invitesProvider.getInvites(userId, it) }.getOrNull().orEmpty()
        messagesRepository.storeInviteMessages(all.filter { it.status != "PENDING" && it.fromUser?.userId == userId })
        val invites = all.filter { it.status == "PENDING" && it.toUser?.userId == userId }
        setState { copy(invites = invites, updatingInvites = false) }
    }

    /** Loads the logbook in the background, which also fills the messaging centre. */
    internal fun preloadTripsAndPopulateMc(userId: String) {
        LogbookLoadJob.start(context, userId, PRELOAD_TRIPS)
    }

    /** Merges the user's BLE tags from the server into the local ones. */
    internal suspend fun refreshMedalsOnLaunch(context: Context) = WedgesUpdateWork(context)

    /** How medals are earned, for the medal cards' "learn more". */
    fun medalsLearnMoreContent() = learnMoreContentRepository.getYearlyLearnMoreContent()

    private fun sendInviteAction(event: Event.SendInviteAction) {
        InviteActionUseCase(context).apply {
            setRequestData(event.type, event.id) {
                viewModelScope.launch { DashboardRefresh(event.fragmentCallbackRef) }
            }
        }.execute()
    }

    companion object {
        private const val TAG = "AllianzDashboardViewModel"
        private const val USER_ID_ATTEMPTS = 10
        private const val USER_ID_WAIT_MS = 500L
        private const val PRELOAD_TRIPS = 500
        private const val AFNOL_TRIPS = 5
        private val MEDAL_LEVELS = setOf(BadgeLevel.GOLD, BadgeLevel.SILVER, BadgeLevel.BRONZE)
    }
}
