/*
 * Shared base for the audio-match states. It gives each state a hook that switches to the
 * connected state, and an event handler that declines events by default.
 */
package com.talvetra.momo.audiomatch.state

import android.os.Parcelable
import com.talvetra.framework.statemachine.BaseState
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason

abstract class MatchingBaseState(stateMachine: NearbyAudioManager) : BaseState<NearbyAudioManager>(stateMachine) {

    fun handleReason(reason: NearbyAudioChatReason) {
        switchState(object : BaseState.StateCreator {
            override fun createState(): ConnectedState {
                // The manager is reset inside the creator, just before the new ConnectedState is
                // built.
                stateMachine.reset()
                return ConnectedState(stateMachine)
            }
        })
    }

    /**
     * Returns false for every event unless a subclass overrides it.
     */
    open fun handleEvent(event: Int, obj: Parcelable): Boolean {
        return false
    }
}
