/*
 * Wraps the ChatApi product-info lookup in a cold Flow that emits one ProductInfoModel each time
 * it is collected, looked up by the String parameter.
 */
package com.talvetra.momo.audiomatch.interactor

import com.talvetra.android.mm.kobalt.domain.fx.Option
import com.talvetra.android.mm.kobalt.domain.fx.getOrElse
import com.talvetra.android.mm.kobalt.domain.interactor.UseCase
import com.talvetra.momo.audiomatch.api.ChatApi
import com.talvetra.momo.audiomatch.model.ProductInfoModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetAudioMatchProductUseCase(dispatcher: CoroutineDispatcher, private val repository: ChatApi) : UseCase<ProductInfoModel, String>(dispatcher) {
    override fun build(param: Option<String>): Flow<ProductInfoModel> {
        return flow {
            // An empty Option is replaced by the lambda's fallback. A null reply makes !! throw
            // NullPointerException inside the flow, so collectors get an error instead of a value.
            emit(repository.getProductInfo(param.getOrElse { "" })!!)
        }
    }
}
