/*
 * Tells ChatApi to stop matching for the given String and emits the Boolean that stopMatch
 * returns, once per collection of the Flow.
 */
package com.talvetra.momo.audiomatch.interactor

import com.talvetra.android.mm.kobalt.domain.fx.Option
import com.talvetra.android.mm.kobalt.domain.fx.getOrElse
import com.talvetra.android.mm.kobalt.domain.interactor.UseCase
import com.talvetra.momo.audiomatch.api.ChatApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

//停止匹配退出
class QuitMatchingUseCase(dispatcher: CoroutineDispatcher, private val repository: ChatApi) : UseCase<Boolean, String>(dispatcher) {
    override fun build(param: Option<String>): Flow<Boolean> {
        return flow {
            // An empty Option is replaced by the lambda's fallback. The Boolean is emitted as
            // returned, without a null check.
            emit(repository.stopMatch(param.getOrElse { "" }))
        }
    }
}
