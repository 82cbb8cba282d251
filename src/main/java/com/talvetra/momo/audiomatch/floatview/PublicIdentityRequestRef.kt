/*
 * Property reference to NearbyAudioState.publicIdentityRequest. get casts the receiver to
 * NearbyAudioState, so any other receiver throws ClassCastException, and returns the property.
 * name, owner class and JVM getter signature describe it.
 */
package com.talvetra.momo.audiomatch.floatview

import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioState
import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KDeclarationContainer

internal object PublicIdentityRequestRef : PropertyReference1() {
    override fun get(receiver: Any?): Any? {
        return (receiver as NearbyAudioState).publicIdentityRequest
    }

    override val name: String
        get() = "publicIdentityRequest"

    override fun getOwner(): KDeclarationContainer {
        return NearbyAudioState::class
    }

    override fun getSignature(): String {
        return "getPublicIdentityRequest()Lcom/talvetra/android/mm/kobalt/presentation/viewmodel/Async;"
    }
}
