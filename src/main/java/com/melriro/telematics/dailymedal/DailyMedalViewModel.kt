/*
 * Loads one day's score and trips for a vehicle and publishes them as a single list in the screen
 * state. A LoadDailyDetails event first switches the state to loading, then asks for the scores
 * and, only if that succeeds, for the trips of the same day. When both succeed it builds the list
 * with one score entry followed by one entry per trip. A failure in either request stops the chain
 * and goes to handleError, which turns the error into a network or generic error screen.
 */
package com.melriro.telematics.dailymedal

import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.base.view.ErrorWithRetryView
import com.melriro.telematics.dailymedal.adapter.DailyAdapter
import com.melriro.telematics.logbook.model.toTripScore
import com.melriro.telematics.network.api.badges.model.formatToYyMmDdLocal
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.scores.ScoresRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepositoryError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DailyMedalViewModel(
    private val scoresRepository: ScoresRepository, private val logbookRepository: LogbookRepository
) : UdfViewModel<DailyMedalView.State, DailyMedalView.Effect, DailyMedalView.Event>(
    "DailyMedal", DailyMedalView.State()
) {

    /**
     * The when is the expression body, so each branch must yield Unit; launch returns a Job, which
     * is why the branch ends with an explicit Unit.
     */
    override fun handleEvent(event: DailyMedalView.Event) = when (event) {
        is DailyMedalView.Event.LoadDailyDetails -> {
            viewModelScope.launch {
                // The requests, the list building and every setState call run on the Default
                // dispatcher inside the view model's scope. That scope cancels them when the view
                // model is cleared.
                withContext(Dispatchers.Default) {
                    setState {
                        copy(
                            screenState = DailyMedalView.ScreenState.Loading,
                            retryButtonState = ErrorWithRetryView.ErrorScreenState.LOADING
                        )
                    }
                    // The same day string is passed as both start and end date, so each query
                    // covers only that one day.
                    val day = event.dayTimestamp.formatToYyMmDdLocal()

                    val vehicleId = event.vehicleId
                    scoresRepository.getScores(
                        vehicleId,
                        startDate = day,
                        endDate = day,
                    ).onSuccess { scores ->
                        Log.d("DailyMedalViewModel", "Daily Score loaded: $scores")
                        // The trip request is nested in the score success callback, so no trips
                        // are fetched when the score request fails.
                        val userId = event.userId
                        logbookRepository.getTripsByVehicleAndDate(
                            vehicleId = vehicleId,
                            userId = userId,
                            startDate = day,
                            endDate = day,
                        )
                            .onSuccess { tripScores ->
                                Log.d("DailyMedalViewModel", "Trips loaded: $tripScores")
                                val items = mutableListOf<DailyAdapter.DailyListItem>()
                                // Only the first score is used. When the list is empty the entry
                                // still goes in with null, so the list always starts with a score
                                // row. For example, no scores and three trips give four items,
                                // with Scores(null) first.
                                items.add(DailyAdapter.DailyListItem.Scores(scores.firstOrNull()))
                                items.addAll(tripScores.map { trip ->
                                    DailyAdapter.DailyListItem.Trip(trip.toTripScore())
                                })
                                // The list and the Loaded state are set in one copy, so the screen
                                // never shows Loaded with the previous list.
                                setState {
                                    copy(
                                        listItems = items,
                                        screenState = DailyMedalView.ScreenState.Loaded,
                                        retryButtonState = ErrorWithRetryView.ErrorScreenState.LOADED
                                    )
                                }
                            }.onFailure {
                                Log.e("DailyMedalViewModel", "Cannot load trips $it")
                                // A trip failure replaces the whole screen with an error, even
                                // though the score was already loaded.
                                handleError(it)
                            }
                    }.onFailure {
                        Log.e("DailyMedalViewModel", "Cannot load daily score $it")
                        handleError(it)
                    }
                }
            }
            Unit
        }
    }

    /**
     * Network errors from the scores or vehicles repositories become the NETWORK error type, and
     * any other Throwable becomes GENERIC. Both set the retry button back to LOADED so the user
     * can retry.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is ScoresRepository.ScoresRepositoryError.NetworkError,
            is VehiclesRepositoryError.NetworkError -> setState {
                copy(
                    screenState = DailyMedalView.ScreenState.Error(ErrorWithRetryView.ErrorType.NETWORK),
                    retryButtonState = ErrorWithRetryView.ErrorScreenState.LOADED
                )
            }

            else -> setState {
                copy(
                    screenState = DailyMedalView.ScreenState.Error(ErrorWithRetryView.ErrorType.GENERIC),
                    retryButtonState = ErrorWithRetryView.ErrorScreenState.LOADED
                )
            }
        }
    }

    companion object
}
