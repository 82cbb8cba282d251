/*
 * Reports whether audio matching is enabled by asking the remote on/off switch in
 * AudioMatchConfig.
 */
package com.talvetra.momo.audiomatch

import com.talvetra.android.router.momo.business.AudioMatchRouter

class AudioMatchRouterImpl : AudioMatchRouter{
    override fun isAudioMatchEnabled(): Boolean {
        return AudioMatchConfig.isSwitchOn()
    }
}
