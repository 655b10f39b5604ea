/*
 * Declares the driver selector screen's contract on the base UDF marker types: the State the view
 * renders, the Events it sends, and the one-off Effects it receives.
 */
package com.melriro.telematics.trips.details.userselector

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.network.api.vehicles.model.VehicleUserLocal

interface DriverSelectorView {
    /**
     * The defaults describe an empty screen that is still loading, with no drivers and no
     * selection.
     */
    data class State(
        val drivers: List<VehicleUserLocal> = emptyList(),
        val selectedDriverId: Int? = null,
        val tripId: String? = null,
        val myUserId: String? = null,
        val errorMessageResId: Int? = null,
        val isVehicleOwner: Boolean? = null,
        val screenState: ScreenState = ScreenState.Loading,
    ) : UdfViewState

    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Loaded : ScreenState()
    }

    sealed class Event : UdfViewEvent {

        data class LoadDrivers(
            val tripVehicleId: String,
            val tripId: String,
        ) : Event()

        data class DriverSelected(
            val driverSelected: VehicleUserLocal,
        ) : Event()

        data object ChangeDriver : Event()

    }

    sealed class Effect : UdfViewEffect {
        /**
         * Carries the chosen user's id as a String, while State keeps selectedDriverId as an Int.
         */
        data class DriverChanged(
            val newUserId: String,
            val setToOwner: Boolean,
        ) : Effect()

        data object AuthError : Effect()

    }
}
