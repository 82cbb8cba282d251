/*
 * Ready state. On creation it tells the manager chat can resume, leaves the media channel, and
 * sends a homeSquare_refresh event from native to lua.
 */
package com.talvetra.momo.audiomatch.state

import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.media.NearbyAudioMediaHelper
import com.talvetra.momo.globalevent.GlobalEventManager

/**
 * 路由状态-就绪
 */
class ReadyState(stateMachine: NearbyAudioManager) : MatchingBaseState(stateMachine) {
    init {
        stateMachine.notifyChatResume()
        NearbyAudioMediaHelper.getInstance().leaveChannel()
        GlobalEventManager.getInstance().sendEvent(GlobalEventManager.Event("homeSquare_refresh").dst("lua").src("native"))
    }

    override fun getStateId(): Int = hashCode()
}
