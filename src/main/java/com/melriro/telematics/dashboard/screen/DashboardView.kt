/*
 * Defines the contract between the dashboard screen and whatever drives it, split into one-off
 * effects, user or lifecycle events, and a single immutable screen state. Effect, Event and State
 * implement the UdfViewEffect, UdfViewEvent and UdfViewState markers, which fixes the role each
 * type plays in that flow. The smaller types BonusState, MedalsState, FNOLState and ScreenState
 * are nested inside State. Because the hierarchies are sealed, a when over Effect, Event,
 * FNOLState or ScreenState can be exhaustive, so adding a subtype forces every such when to handle
 * it.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.dashboard.getStart.GetStartContent
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContent
import com.melriro.telematics.dashboard.promotion.data.PromotionalContent
import com.melriro.telematics.data.MonthlyMedal
import com.melriro.telematics.data.YearlyMedal
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.guests.InviteRequest
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase
import com.melriro.telematics.news.WhatsNewContent

import java.lang.ref.WeakReference

interface DashboardView {

    /**
     * Effects carry data only for a single action, such as a dialog or navigation, and are kept
     * apart from State.
     */
    sealed class Effect : UdfViewEffect {

        data class ShowBonusPopup(val medal: BadgeLocal) : Effect()

        data class ShowMonthlyStatistics(val monthlyStatistics: List<MonthlyStatisticsUseCase.MonthlyStatistics>) : Effect()

        data class HandleDriveDotPopUp(val isCustomerWithOldMedalLogic: Boolean) : Effect()

        data class ShowMedalDialog(val time: Long, val yearlyBadgeLevel: Int) : Effect()

        /**
         * Each singleton in these hierarchies overrides toString to return just its own name, so a
         * printed effect, event or state shows that bare name.
         */
        data object ShowAFNOLWizard : Effect() {
            override fun toString(): String = "ShowAFNOLWizard"
        }

        data class SetChatVisibility(val isNetworkAvailable: Boolean) : Effect()
        data class UpdateMessagingCenterIcon(val newMessages: Boolean) : Effect()

        data object ShowAppRatingDialog : Effect() {
            override fun toString(): String = "ShowAppRatingDialog"
        }

        data object InvalidateMenu : Effect() {
            override fun toString(): String = "InvalidateMenu"
        }

        data object OpenLoginScreen : Effect() {
            override fun toString(): String = "OpenLoginScreen"
        }

        data object ShowGetStartedModal : Effect() {
            override fun toString(): String = "ShowGetStartedModal"
        }

        data object ShowUnderMaintenance : Effect() {
            override fun toString(): String = "ShowUnderMaintenance"
        }

        /**
         * Two effects share the LearnMoreContent payload and differ only in their type, so the
         * receiver picks the screen by type.
         */
        data class ShowLowBatteryMoreInfo(val content: LearnMoreContent) : Effect()

        data class ShowUpdateOsMoreInfo(val content: LearnMoreContent) : Effect()

        data class ShowWhatsNewFragment(val content: List<WhatsNewContent>) : Effect()


        /**
         * Carries ready-to-show message text as a String, not a resource id or a Throwable.
         */
        data class ShowError(
            val messageText: String
        ) : Effect()
    }

    sealed class Event : UdfViewEvent {
        data object CloseUpdateAppClicked : Event() {
            override fun toString(): String = "CloseUpdateAppClicked"
        }

        data object MoreOsUpdateClicked : Event() {
            override fun toString(): String = "MoreOsUpdateClicked"
        }

        data object CloseOsUpdateClicked : Event() {
            override fun toString(): String = "CloseOsUpdateClicked"
        }

        data object MoreLowBatteryClicked : Event() {
            override fun toString(): String = "MoreLowBatteryClicked"
        }

        data object CloseLowBatteryClicked : Event() {
            override fun toString(): String = "CloseLowBatteryClicked"
        }

        data object BonusDialogClosed : Event() {
            override fun toString(): String = "BonusDialogClosed"
        }


        /**
         * The fragment is held through a WeakReference, so the event does not keep it alive.
         * Whoever handles the event must allow get() to return null once the fragment has been
         * collected.
         */
        data class ScreenOpened(val fragmentCallbackRef: WeakReference<Fragment>) : Event()

        data class PullToRefresh(val fragmentCallbackRef: WeakReference<Fragment>) : Event()

        data class ConnectionStateChanged(val isConnected: Boolean) : Event()

        data class OnVehicleSelected(
            val vehicle: VehicleLocal,
            val fragmentCallbackRef: WeakReference<Fragment>
        ) : Event()

        /**
         * Pairs the request type with a String id, and also holds a weak fragment reference like
         * the other events that need one.
         */
        data class SendInviteAction(
            val fragmentCallbackRef: WeakReference<Fragment>,
            val type: InviteRequest.RequestType,
            val id: String
        ) : Event()

        /**
         * Carries a Long time, the same type as the time in the ShowMedalDialog effect.
         */
        data class CloseMedalDialogClicked(val time: Long) : Event()
    }

    /**
     * Only screenState and isConnectedToNetwork must be supplied. Every other field starts empty,
     * false, null or FNOLState.Default. As a data class, a new state is derived with copy, and
     * equality compares every field.
     */
    data class State(
        val screenState: ScreenState,
        val isConnectedToNetwork: Boolean,
        val isRefreshing: Boolean = false,
        val afnolState: FNOLState = FNOLState.Default,
        val osCheckSectionText: String? = null,
        val updateAppSectionText: String? = null,
        val lowBatterySectionText: String? = null,
        val vehicles: List<VehicleLocal> = emptyList(),
        val selectedVehicleId: String? = null,
        val isNewCustomerWithoutDeviceConnection: Boolean = false,
        val invites: List<Invite> = emptyList(),
        val updatingYearly: Boolean = false,
        val updatingMonthly: Boolean = false,
        val updatingInvites: Boolean = false,
        val medalsState: MedalsState = MedalsState(
            yearlyMedal = null,
            monthlyMedal = null,
            vehicleId = null
        ),
        val previousYearBadge: BadgeLocal? = null,
        val promotionalContent: List<PromotionalContent> = emptyList(),
        val getStartedItems: List<GetStartContent> = emptyList(),
        val bonusState: BonusState? = null
    ) : UdfViewState

    /**
     * The year is typed as a String, unlike the Int bonusValue and daysPassed.
     */
    data class BonusState(val bonusValue: Int, val daysPassed: Int, val vehicleId: String, val year: String)

    /**
     * Both medals and the vehicle id are nullable, so each can be absent on its own.
     */
    data class MedalsState(
        val yearlyMedal: YearlyMedal?,
        val monthlyMedal: MonthlyMedal?,
        val vehicleId: String?
    )

    /**
     * Only Disabled carries data, a showReminder flag. The other cases are payload-free
     * singletons.
     */
    sealed class FNOLState {
        data object Default : FNOLState() {
            override fun toString(): String = "Default"
        }

        data class Disabled(val showReminder: Boolean) : FNOLState()

        data object Error : FNOLState() {
            override fun toString(): String = "Error"
        }

        data object Enabled : FNOLState() {
            override fun toString(): String = "Enabled"
        }
    }

    /**
     * Loading, Loaded and AuthError are singletons, so they can be compared with == or matched in
     * a when without creating new instances.
     */
    sealed class ScreenState {
        data object Loaded : ScreenState() {
            override fun toString(): String = "Loaded"
        }

        data object Loading : ScreenState() {
            override fun toString(): String = "Loading"
        }

        data object AuthError : ScreenState() {
            override fun toString(): String = "AuthError"
        }
    }


}
