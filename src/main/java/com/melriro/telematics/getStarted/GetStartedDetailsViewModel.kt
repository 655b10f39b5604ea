/*
 * Turns screen events into states for the start-bonus details screen. A load event fetches the
 * user's start-bonus records asynchronously and picks one to show, while the simple-screen event
 * sets its state at once. Each path ends in a Loaded, LoadedSimpleScreen or Error state written
 * through setState.
 */
package com.melriro.telematics.getStarted

import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.getStarted.GetStartedDetailsView.Effect
import com.melriro.telematics.getStarted.GetStartedDetailsView.Event
import com.melriro.telematics.getStarted.GetStartedDetailsView.ScreenState
import com.melriro.telematics.getStarted.GetStartedDetailsView.State
import kotlinx.coroutines.launch

class GetStartedDetailsViewModel(
    private val startBonusManager: StartBonusManager
) : UdfViewModel<State, Effect, Event>(name = "GetStartedDetails", initialState = State(ScreenState.Loading)) {

    override fun handleEvent(event: Event) = when (event) {
        is Event.LoadStartBonusInfo -> {
            loadStartBonus(event.userId)
        }

        Event.LoadSimpleScreen -> {
            setState { copy(screenState = ScreenState.LoadedSimpleScreen) }
        }
    }

    private fun loadStartBonus(userId: String) {
        viewModelScope.launch {
            // A record at or above the threshold always wins over those below it, and among those
            // the lowest time100km is chosen. For example, records of 120 km/30 and 150 km/20 give
            // the 150 km one.
            startBonusManager.getStartBonus(userId, true).onSuccess { data ->
                // Fastest vehicle that has already reached the start bonus distance
                val readyStartBonus = data.filter { it.distance >= KM_FOR_START_BONUS }.minByOrNull { it.time100km }
                if (readyStartBonus != null) {
                    Log.d("GetStartedDetailsViewModel", "Start Bonus found > 100km: $readyStartBonus")
                    setState {
                        copy(screenState = ScreenState.Loaded(readyStartBonus.vehicle, readyStartBonus.distance.toFloat()))
                    }
                } else {
                    // When no record has reached the threshold, the one with the greatest distance
                    // is shown, so 40 km and 70 km give 70 km. An empty list falls through to
                    // Error.
                    data.maxByOrNull { it.distance }?.let { startBonus ->
                        Log.d("GetStartedDetailsViewModel", "Start Bonus not ready: $startBonus")
                        setState {
                            copy(screenState = ScreenState.Loaded(startBonus.vehicle, startBonus.distance.toFloat()))
                        }
                    } ?: run {
                        setState { copy(screenState = ScreenState.Error) }
                    }
                }
            }
            .onFailure {
                setState {
                    copy(screenState = ScreenState.Error)
                }
            }
        }
    }

    companion object {
        /**
         * Distance threshold, compared with >= so exactly 100.0 counts as reached.
         */
        private const val KM_FOR_START_BONUS = 100.0
    }
}
