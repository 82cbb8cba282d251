package com.talvetra.android.mm.kobalt.presentation.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talvetra.android.mm.kobalt.presentation.di.getKobaltScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

/** How a subscription delivers: each value again to a new subscriber, or only values it has not seen. */
enum class DeliveryMode { RedeliverOnStart, UniqueOnly }

/** A view drawn from the states of its view models: invalidate redraws it. */
interface KobaltView : LifecycleOwner {
    fun invalidate()

    fun postInvalidate() {
        Handler(Looper.getMainLooper()).post { invalidate() }
    }

    fun uniqueOnly(): DeliveryMode = DeliveryMode.UniqueOnly

    /**
     * Calls onSuccess with the value of each Success of the request, and onFail with the error of
     * each Fail, while this view lives; UniqueOnly skips the result that was there already.
     */
    fun <S : KobaltState, T> KobaltViewModel<S>.asyncSubscribe(
        prop: KProperty1<S, Async<T>>,
        deliveryMode: DeliveryMode = DeliveryMode.RedeliverOnStart,
        onFail: ((Throwable) -> Unit)? = null,
        onSuccess: ((T) -> Unit)? = null
    ): Job {
        val results = states.map { prop.get(it) }.distinctUntilChanged()
        val job = scope.launch {
            (if (deliveryMode == DeliveryMode.UniqueOnly) results.drop(1) else results).collect {
                when (it) {
                    is Success -> onSuccess?.invoke(it.value)
                    is Fail -> onFail?.invoke(it.error)
                    else -> Unit
                }
            }
        }
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
        })
        return job
    }
}

/** Initialised on first use, or when the owner is created, whichever comes first. */
fun <T> lifecycleAwareLazy(owner: LifecycleOwner, initializer: () -> T): Lazy<T> {
    val lazy = lazy(initializer)
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_CREATE) lazy.value
    })
    return lazy
}

/** A new view model of the class from the scope's definitions, with the given parameter. */
fun <VM : KobaltViewModel<*>> Scope.createViewModel(viewModelClass: KClass<VM>, parameters: (() -> Any?)?): VM {
    val param = parameters?.invoke() ?: return get(viewModelClass)
    return get(viewModelClass, null) { parametersOf(param) }
}

fun <VM : KobaltViewModel<*>> Scope.getViewModel(klass: KClass<VM>, parameters: (() -> Any?)?): VM =
    createViewModel(klass, parameters)

/** The screen's view model from the screen's scope; every new state redraws the screen. */
@Suppress("UNCHECKED_CAST")
inline fun <T, reified VM : KobaltViewModel<*>> T.pageViewModel(klass: KClass<VM> = VM::class): Lazy<VM>
        where T : FragmentActivity, T : KobaltView = lifecycleAwareLazy(this) {
    getKobaltScope(this).createViewModel(klass, null).also {
        (it as KobaltViewModel<KobaltState>).subscribe(this) { postInvalidate() }
    }
}
