/*
 * Sends an AudioMatchPayParam to ChatApi and emits the toast text it returns for the payment, once
 * per collection of the Flow<String>.
 */
package com.talvetra.momo.audiomatch.interactor

import com.talvetra.android.mm.kobalt.domain.fx.Option
import com.talvetra.android.mm.kobalt.domain.fx.getOrElse
import com.talvetra.android.mm.kobalt.domain.interactor.UseCase
import com.talvetra.momo.audiomatch.api.ChatApi
import com.talvetra.momo.audiomatch.model.AudioMatchPayParam
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PayAudioMatchProductUseCase(dispatcher: CoroutineDispatcher, private val repository: ChatApi) : UseCase<String, AudioMatchPayParam>(dispatcher) {
    override fun build(param: Option<AudioMatchPayParam>): Flow<String> {
        return flow {
            // With an empty Option, a new AudioMatchPayParam() built with its default values is
            // sent. A null toast makes !! throw NullPointerException in the flow.
            emit(repository.getPayToast(param.getOrElse { AudioMatchPayParam() })!!)
        }
    }
}
