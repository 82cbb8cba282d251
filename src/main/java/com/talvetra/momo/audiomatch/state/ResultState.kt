/*
 * State that hides the match view on creation and uses its hash code as id.
 */
package com.talvetra.momo.audiomatch.state

import com.talvetra.momo.audiomatch.im.NearbyAudioManager

class ResultState(stateMachine: NearbyAudioManager) : MatchingBaseState(stateMachine) {
    init {
        stateMachine.onMatchViewHide()
    }

    override fun getStateId(): Int = hashCode()
}
