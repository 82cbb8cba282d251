/*
 * State with no behaviour of its own; its id is its hash code.
 */
package com.talvetra.momo.audiomatch.state

import com.talvetra.momo.audiomatch.im.NearbyAudioManager

class ConnectedState(stateMachine: NearbyAudioManager) : MatchingBaseState(stateMachine) {

    override fun getStateId(): Int = hashCode()
}
