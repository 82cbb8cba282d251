/*
 * State that shows the match view on creation and uses its hash code as id.
 */
package com.talvetra.momo.audiomatch.state

import com.talvetra.momo.audiomatch.im.NearbyAudioManager

class CancelState(stateMachine: NearbyAudioManager) : MatchingBaseState(stateMachine) {
    init {
        stateMachine.onMatchViewShow()
    }

    override fun getStateId(): Int = hashCode()
}
