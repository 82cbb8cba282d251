/*
 * Holds the nearby audio matching screen state as one immutable value: each request's progress and
 * result sits in its own Async field, starting Uninitialized, beside a trigger and two Int
 * settings.
 */
package com.talvetra.momo.audiomatch.viewmodel

import com.talvetra.android.mm.kobalt.domain.fx.Trigger
import com.talvetra.android.mm.kobalt.presentation.viewmodel.Async
import com.talvetra.android.mm.kobalt.presentation.viewmodel.KobaltState
import com.talvetra.android.mm.kobalt.presentation.viewmodel.Uninitialized
import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.model.ProductInfoModel

/**
 * A change is a copy() with fields replaced, which keeps the existing resourceTrigger, while
 * building a new state without one calls Trigger.create() again; payMatchMode and productType
 * default to AudioMatchState.typeMatching and defaultProductType.
 */
data class NearbyAudioState(
    val startAudioMatchRequest: Async<Long> = Uninitialized,
    val quitMatchingRequest: Async<Boolean> = Uninitialized,
    val quitMatchingBySpeedRequest: Async<Boolean> = Uninitialized,
    val quitChatRequest: Async<ChatOverModel> = Uninitialized,
    val publicIdentityRequest: Async<String> = Uninitialized,
    val invitePublicIdentityRequest: Async<String> = Uninitialized,
    val getProductsRequest: Async<ProductInfoModel> = Uninitialized,
    val payProductRequest: Async<String> = Uninitialized,
    val resourceTrigger: Trigger = Trigger.create(),
    val payMatchMode: Int = AudioMatchState.typeMatching,
    val productType: Int = AudioMatchState.defaultProductType
) : KobaltState
