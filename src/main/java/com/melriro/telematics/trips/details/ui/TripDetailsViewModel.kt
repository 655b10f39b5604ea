/*
 * Drives a trip details screen by running three independent loads (trip, user and vehicles)
 * through provider callbacks and publishing each outcome into one shared StateFlow. Every callback
 * writes the same mutableState, so the screen sees whichever result arrived last. loadTrip resets
 * to loading first, while loadUser and loadVehicle do not. Trip errors are sorted into
 * maintenance, reauthentication, network or generic states. A loaded trip is also stored in the
 * repository and published with the current DDR consent values.
 */
package com.melriro.telematics.trips.details.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.provider.OnLoadFinishedWithReauthentication
import com.melriro.telematics.base.provider.isServerUnderMaintenance
import com.melriro.telematics.base.view.ErrorWithRetryView
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.TripScore
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.data.users.provider.UserProvider
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.network.api.tripdetails.TripDetailsRepository
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.trips.provider.TripProvider
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TripDetailsViewModel(
    private val tripProvider: TripProvider,
    private val vehicleProvider: VehicleProvider,
    private val userProvider: UserProvider,
    private val ddrConsentManager: DdrConsentManager,
    private val tripDetailsRepository: TripDetailsRepository,
) : ViewModel() {
    companion object {
        private const val TAG = "TripDetailsViewModel"
    }

    /**
     * One hierarchy covers every screen outcome. Because a single flow carries them, a later user
     * or vehicle result replaces an earlier TripDetailsLoaded value rather than adding to it, so
     * collectors must keep whatever they still need.
     */
    sealed class TripDetailsState {
        data object TripDetailsLoading : TripDetailsState()
        data class TripDetailsError(val errorType: ErrorWithRetryView.ErrorType) : TripDetailsState()
        data object UserLoadError: TripDetailsState()
        data object VehiclesLoadError: TripDetailsState()
        data object AuthenticateUser : TripDetailsState()
        data object UnderMaintenanceError : TripDetailsState()
        data class OnUserLoaded(val data: UserProfile?) : TripDetailsState()
        data class OnVehiclesLoaded(val data: Automobiles.Vehicle?) : TripDetailsState()
        data class TripDetailsLoaded(
            val data: TripScore,
            val isDdrEnabled: Boolean,
            val ddrTimestamp: Long,
        ) : TripDetailsState()
    }

    /**
     * Starts in TripDetailsLoading, so a collector that subscribes before any load sees a loading
     * value.
     */
    private val mutableState  =
        MutableStateFlow<TripDetailsState>(TripDetailsState.TripDetailsLoading)

    /**
     * Read-only view for collectors; only this class writes through mutableState.
     */
    val state: StateFlow<TripDetailsState> = mutableState.asStateFlow()

    fun loadTrip(tripUserId: String, tripVehicleId: String?, tripId: String?, activity: Activity) {
        // Resetting here means a retry after an error shows loading again until the callback
        // fires.
        mutableState.value = TripDetailsState.TripDetailsLoading
        tripProvider.getTrip(
            tripUserId,
            tripVehicleId,
            tripId,
            object : OnLoadFinishedWithReauthentication<TripScore>(activity) {
                override fun onSuccess(data: TripScore) {
                    // The storage key prefers the caller's tripId and falls back to the id in the
                    // response. If both are null, the !! throws NullPointerException before any
                    // state is published.
                    tripDetailsRepository.storeTripDetails(
                        (tripId ?: data.tripId)!!,
                        data
                    )
                    // DDR consent values are read when the trip arrives, not when loadTrip was
                    // called.
                    mutableState.value = TripDetailsState.TripDetailsLoaded(
                        data = data,
                        isDdrEnabled = ddrConsentManager.isDdrEnabled(),
                        ddrTimestamp = ddrConsentManager.getDdrTimestamp()
                    )
                }



                // Unlike loadUser and loadVehicle, this override does not call super.onError, so
                // every error path ends in one of the states below.
                override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                    Log.e(
                        TAG,
                        "Unable to load score $errorCode $errorKey $errorMessage"
                    )

                    // Order matters: the maintenance check runs before the 401 check, and each
                    // early return keeps the final branch from overwriting the state. For example,
                    // a 401 code that is not a maintenance code yields AuthenticateUser.
                    if (errorCode.isServerUnderMaintenance()) {
                        mutableState.value = TripDetailsState.UnderMaintenanceError

                        return
                    }

                    if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        mutableState.value = TripDetailsState.AuthenticateUser

                        return
                    }

                    // Code 0 maps to the NETWORK error type. Any other remaining code, such as
                    // 500, maps to GENERIC.
                    mutableState.value = if (errorCode == 0) {
                        TripDetailsState.TripDetailsError(ErrorWithRetryView.ErrorType.NETWORK)

                    } else {
                        TripDetailsState.TripDetailsError(ErrorWithRetryView.ErrorType.GENERIC)
                    }
                }
            }
        )
    }

    fun loadUser(userId: String, activity: Activity) {
        userProvider.getUser(userId, object : OnLoadFinishedWithReauthentication<UserProfile>(activity) {
            // A null profile is passed through as OnUserLoaded(null) rather than treated as an
            // error.
            override fun onSuccess(data: UserProfile?) {
                mutableState.value = TripDetailsState.OnUserLoaded(data)
            }

            override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                Log.e(
                    TAG,
                    "Unable to load user $errorCode $errorKey $errorMessage"
                )
                // The base handler runs first, and UserLoadError is emitted after it returns.
                super.onError(errorCode, errorKey, errorMessage)

                mutableState.value = TripDetailsState.UserLoadError
            }
        })
    }

    fun loadVehicle(userId: String, vehicleId: String, activity: Activity) {
        vehicleProvider.getVehicles(userId, object : OnLoadFinishedWithReauthentication<Automobiles>(activity) {
            override fun onSuccess(data: Automobiles?) {
                // All of the user's vehicles are fetched, and the one matching vehicleId is
                // picked. A null response gives OnVehiclesLoaded(null), not VehiclesLoadError.
                val vehicle = data?.getVehicle(vehicleId)

                mutableState.value = TripDetailsState.OnVehiclesLoaded(vehicle)
            }

            override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                Log.e(
                    TAG,
                    "Unable to load vehicle $errorCode $errorKey $errorMessage"
                )
                // As in loadUser, the base handler runs before VehiclesLoadError is published.
                super.onError(errorCode, errorKey, errorMessage)

                mutableState.value = TripDetailsState.VehiclesLoadError
            }
        })
    }
}
