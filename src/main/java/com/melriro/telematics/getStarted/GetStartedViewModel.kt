package com.melriro.telematics.getStarted

import androidx.lifecycle.ViewModel
import com.melriro.telematics.dashboard.getStart.GetStartContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A ViewModel for managing the state and data flow of the "Get Started" feature.
 * This ViewModel handles loading and providing the get started content items.
 *
 * @param getStartedProvider The preference manager responsible for providing get started content
 */
class GetStartedViewModel(
    private val getStartedProvider: GetStartPreferenceManager
) : ViewModel() {
    sealed class State {

        object Loading : State()
        data class OnGetStartedItemsLoaded(
            val data: List<GetStartContent>
        ) : State()
    }

    /**
     * Stays Loading until getItems is first called, because nothing else writes the state.
     */
    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Runs synchronously on the caller's thread and replaces the state on every call; Loading is
     * never emitted again.
     */
    fun getItems(userId: String?, policyStartDates: List<Long>) {
        _state.value =
            getStartedProvider.getStartedItems(userId, policyStartDates).let {
                State.OnGetStartedItemsLoaded(
                    it
                )
            }
    }
}
