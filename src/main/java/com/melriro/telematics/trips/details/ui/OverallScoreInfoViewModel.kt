/*
 * Turns screen events into state changes or one-shot effects through the UdfViewModel base,
 * starting on the scope list. Init and Back both reset ScreenState to ShowScopesList, and
 * ShowDetails swaps in the chosen item. Close emits Effect.Close instead of changing state.
 */
package com.melriro.telematics.trips.details.ui

import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.Effect
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.Event
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.ScreenState
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.State

class OverallScoreInfoViewModel :
    UdfViewModel<State, Effect, Event>(
        "OverallScoreInfo",
        State(ScreenState.ShowScopesList)
    ) {

    override fun handleEvent(event: Event) {
        when (event) {
            // The setState lambda hands its State receiver to a helper, and each helper returns a
            // copy of that State with only screenState replaced.
            Event.Init -> setState {
                resetToScopesList(this)
            }

            is Event.ShowDetails -> setState {
                showScopeDetailsState(event, this)
            }

            Event.Back -> setState {
                backToScopesList(this)
            }

            // Close goes through playEffect rather than setState, so the current screen state is
            // left untouched while the close effect is delivered.
            Event.Close -> playEffect {
                closeEffect()
            }
        }
    }

    private fun resetToScopesList(state: State): State {
        return state.copy(
            screenState = ScreenState.ShowScopesList
        )
    }

    private fun showScopeDetailsState(event: Event.ShowDetails, state: State): State {
        return state.copy(
            screenState = ScreenState.ShowScopeDetails(event.scoreItem)
        )
    }

    private fun backToScopesList(state: State): State {
        return state.copy(
            screenState = ScreenState.ShowScopesList
        )
    }

    private fun closeEffect(): Effect {
        return Effect.Close
    }
}
