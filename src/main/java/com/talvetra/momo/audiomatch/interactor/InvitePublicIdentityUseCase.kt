/*
 * Fetches an invite message from ChatApi as a single-value Flow. The call runs again on each
 * collection, and the Unit parameter is ignored.
 */
package com.talvetra.momo.audiomatch.interactor

import com.talvetra.android.mm.kobalt.domain.fx.Option
import com.talvetra.android.mm.kobalt.domain.interactor.UseCase
import com.talvetra.momo.audiomatch.api.ChatApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InvitePublicIdentityUseCase(dispatcher: CoroutineDispatcher, private val repository: ChatApi) : UseCase<String, Unit>(dispatcher) {
    override fun build(param: Option<Unit>): Flow<String> {
        return flow {
            // A null message throws NullPointerException through !! instead of being emitted.
            emit(repository.getInviteMsg()!!)
        }
    }

}
