package com.talvetra.momo.audiomatch.viewmodel

import com.talvetra.android.mm.kobalt.presentation.viewmodel.KobaltViewModel
import com.talvetra.momo.audiomatch.interactor.GetAudioMatchProductUseCase
import com.talvetra.momo.audiomatch.interactor.InvitePublicIdentityUseCase
import com.talvetra.momo.audiomatch.interactor.PayAudioMatchProductUseCase
import com.talvetra.momo.audiomatch.interactor.PublicIdentityUseCase
import com.talvetra.momo.audiomatch.interactor.QuitChatUseCase
import com.talvetra.momo.audiomatch.interactor.QuitMatchingUseCase
import com.talvetra.momo.audiomatch.model.AudioMatchPayParam

/**
 * The voice-match screens' requests (quit matching, reveal identity, product list, product pay),
 * each reduced into its field of NearbyAudioState.
 */
class AudioMatchViewModel(
    initialState: NearbyAudioState,
    private val quitMatchingUseCase: QuitMatchingUseCase,
    private val quitChatUseCase: QuitChatUseCase,
    private val publicIdentityUseCase: PublicIdentityUseCase,
    private val invitePublicIdentityUseCase: InvitePublicIdentityUseCase,
    private val getProductUseCase: GetAudioMatchProductUseCase,
    private val payProductUseCase: PayAudioMatchProductUseCase
) : KobaltViewModel<NearbyAudioState>(initialState) {

    fun quitMatching() {
        quitMatchingUseCase(AudioMatchState.otherKey).execute { copy(quitMatchingRequest = it) }
    }

    /** Stops the running match so that it starts again in matchMode with the given product. */
    fun requestMatch(productType: Int, matchMode: Int, paySource: Int) {
        setState { copy(payMatchMode = matchMode, productType = productType) }
        quitMatchingUseCase(AudioMatchState.startMatchKey).execute { copy(quitMatchingBySpeedRequest = it) }
    }

    fun fetchPublicIdentity() {
        publicIdentityUseCase().execute { copy(publicIdentityRequest = it) }
    }

    fun getProducts(scene: String) {
        getProductUseCase(scene).execute { copy(getProductsRequest = it) }
    }

    fun payProduct(productType: Int, matchMode: Int, paySource: Int) {
        setState { copy(payMatchMode = matchMode, productType = productType) }
        val param = AudioMatchPayParam().apply {
            this.productType = productType
            this.paySource = paySource
        }
        payProductUseCase(param).execute { copy(payProductRequest = it) }
    }
}
