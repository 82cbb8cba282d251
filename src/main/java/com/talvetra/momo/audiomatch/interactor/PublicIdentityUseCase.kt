/*
 * Fetches a room message string from ChatApi through a cold Flow that emits once per collection
 * and ignores its Unit parameter.
 */
package com.talvetra.momo.audiomatch.interactor

import com.talvetra.android.mm.kobalt.domain.fx.Option
import com.talvetra.android.mm.kobalt.domain.interactor.UseCase
import com.talvetra.momo.audiomatch.api.ChatApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PublicIdentityUseCase(dispatcher: CoroutineDispatcher, private val repository: ChatApi) : UseCase<String, Unit>(dispatcher) {
    override fun build(param: Option<Unit>): Flow<String> {
        return flow {
            // A null reply throws NullPointerException through !!, so the flow ends with an error.
            emit(repository.getRoomMsg()!!)
        }
    }
}
