/*
 * Base view model for a one-way data flow: events go in through onEvent, state comes out as a
 * StateFlow, and one-shot effects come out of a channel. onEvent emits into a shared flow that
 * init starts collecting in viewModelScope, and each collected event goes to the subclass's
 * handleEvent. handleEvent then changes state with setState or queues effects with playEffect.
 */
package com.melriro.telematics.base.udf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class UdfViewModel<State : UdfViewState, Effect : UdfViewEffect, Event : UdfViewEvent>(
    val name: String,
    initialState: State
) : ViewModel() {

    private var _viewState = MutableStateFlow(initialState)
    val viewState: StateFlow<State> = _viewState.asStateFlow()

    /**
     * Unbuffered rendezvous channel, so send waits until a collector receives, and receiveAsFlow
     * hands each effect to only one collector.
     */
    private val _viewEffect = Channel<Effect>()
    val viewEffect: Flow<Effect> = _viewEffect.receiveAsFlow()

    private var _viewEvent = MutableSharedFlow<Event>()

    val currentState: State get() = viewState.value

    init {
        collectEvents()
    }

    private fun collectEvents() {
        _viewEvent.asSharedFlow()
            .onEach { handleEvent(it) }
            .launchIn(viewModelScope)
    }

    protected abstract fun handleEvent(event: Event)

    fun onEvent(event: Event) {
        viewModelScope.launch {
            _viewEvent.emit(event)
        }
    }

    fun playEffect(builder: () -> Effect) {
        // The builder runs at once on the caller's thread; only the send is launched as a
        // coroutine.
        val effect = builder()
        viewModelScope.launch {
            _viewEffect.send(effect)
        }
    }

    fun setState(reduce: State.() -> State) {
        _viewState.update {
            reduce(currentState)
        }
    }
}
