package com.talvetra.android.mm.kobalt.domain.interactor

import com.talvetra.android.mm.kobalt.domain.fx.Option
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** One use case: the flow that build makes for a parameter, run on the use case's dispatcher. */
abstract class UseCase<R, P>(private val dispatcher: CoroutineDispatcher) {
    abstract fun build(param: Option<P>): Flow<R>

    operator fun invoke(param: P? = null): Flow<R> = build(Option.fromNullable(param)).flowOn(dispatcher)
}
