/*
 * Reflective handle on NearbyAudioState.quitMatchingRequest. get casts its receiver, so a receiver
 * of another type throws ClassCastException, and returns that property. Its name, owner and getter
 * signature identify the same property.
 */
package com.talvetra.momo.audiomatch.floatview

import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioState
import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KDeclarationContainer

internal object QuitMatchingRequestRef : PropertyReference1() {
    override fun get(receiver: Any?): Any? {
        return (receiver as NearbyAudioState).quitMatchingRequest
    }

    override val name: String
        get() = "quitMatchingRequest"

    override fun getOwner(): KDeclarationContainer {
        return NearbyAudioState::class
    }

    override fun getSignature(): String {
        return "getQuitMatchingRequest()Lcom/talvetra/android/mm/kobalt/presentation/viewmodel/Async;"
    }
}
