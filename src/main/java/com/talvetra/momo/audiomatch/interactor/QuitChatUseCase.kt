/*
 * Requests the chat-over result from ChatApi and emits it once as a ChatOverModel each time the
 * Flow is collected.
 */
package com.talvetra.momo.audiomatch.interactor

import com.talvetra.android.mm.kobalt.domain.fx.Option
import com.talvetra.android.mm.kobalt.domain.interactor.UseCase
import com.talvetra.momo.audiomatch.api.ChatApi
import com.talvetra.momo.audiomatch.model.ChatOverModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class QuitChatUseCase(dispatcher: CoroutineDispatcher, private val repository: ChatApi) : UseCase<ChatOverModel, Unit>(dispatcher) {
    override fun build(param: Option<Unit>): Flow<ChatOverModel> {
        return flow {
            // The result of getChatOver goes to emit unchanged, with no !! check applied here.
            emit(repository.getChatOver())
        }
    }
}
