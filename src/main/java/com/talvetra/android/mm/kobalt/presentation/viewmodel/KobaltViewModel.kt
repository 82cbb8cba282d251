package com.talvetra.android.mm.kobalt.presentation.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A view model that holds one immutable state. Requests run as flows whose progress is reduced
 * into the state; subscribers get every new state on the main thread while their owner lives.
 */
abstract class KobaltViewModel<S : KobaltState>(initialState: S) : ViewModel() {
    private val stateFlow = MutableStateFlow(initialState)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val state: S get() = stateFlow.value
    val states: StateFlow<S> get() = stateFlow

    protected fun setState(reducer: S.() -> S) {
        stateFlow.update(reducer)
    }

    /** Reduces Loading, then the flow's last value as Success or its error as Fail. */
    protected fun <T> Flow<T>.execute(reducer: S.(Async<T>) -> S): Job = scope.launch {
        onStart { setState { reducer(Loading()) } }
            .catch { e -> setState { reducer(Fail(e)) } }
            .collect { value -> setState { reducer(Success(value)) } }
    }

    override fun onCleared() {
        scope.cancel()
    }
}

/** Calls block with each state, the current one first, until the owner is destroyed. */
fun <S : KobaltState> KobaltViewModel<S>.subscribe(owner: LifecycleOwner, block: (S) -> Unit): Job {
    val job = scope.launch { states.collect { block(it) } }
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
    })
    return job
}

fun <S : KobaltState> KobaltViewModel<S>.subscribeWithLifecycle(owner: LifecycleOwner, block: (S) -> Unit): Job =
    subscribe(owner, block)

fun <S : KobaltState, R> withState(viewModel: KobaltViewModel<S>, block: (S) -> R): R = block(viewModel.state)
