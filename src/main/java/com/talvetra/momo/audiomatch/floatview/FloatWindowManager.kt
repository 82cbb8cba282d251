/*
 * Tracks one floating audio-match window for the whole process and controls when it exists. show
 * builds a NearbyAudioFloatViewWrapper on the application object, logs whether matching or
 * chatting is under way, and keeps the wrapper. dismiss tears the wrapper down and can also leave
 * the voice channel. setShowing calls either one without touching the channel, and isShowing reads
 * the wrapper's running flag.
 */
package com.talvetra.momo.audiomatch.floatview

import com.talvetra.statistic.event.ServiceLocator
import com.talvetra.momo.AppForegroundManager
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.audiomatch.AudioMatchLogger
import com.talvetra.momo.audiomatch.NearbyAudioOpenHelper
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.media.NearbyAudioMediaHelper
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState

object FloatWindowManager {

    private var floatWrapper: NearbyAudioFloatViewWrapper? = null

    fun show(withAnim: Boolean, openRoom: Boolean = true) {
        // While the app is in the background the call is dropped and nothing is shown.
        if (!AppForegroundManager.isInForeground()) {
            return
        }

        MomoUtils.getMomoApplication()?.let {
            if (openRoom) {
                // A running wrapper means the float is already up, so a repeated call does not
                // stack a second window.
                if (floatWrapper?.isRunning == true) {
                    return
                }
                NearbyAudioFloatViewWrapper(it).apply {
                    showFloat(withAnim)
                    ServiceLocator.get(AudioMatchLogger::class.java).run {
                        if (NearbyAudioManager.isMatching()) {
                            logFloatAudioTalk("", "matching")
                        }
                        if (NearbyAudioManager.isChatting()) {
                            logFloatAudioTalk(
                                AudioMatchState.chatInfo?.remote?.momoId.orEmpty(),
                                "chatting"
                            )
                        }
                    }
                    floatWrapper = this
                }
            } else {
                // With openRoom false no float is built; the match page opens instead.
                NearbyAudioOpenHelper.openMatchPage(it)
            }
        }
    }

    fun dismiss(leaveChannel: Boolean) {
        if (leaveChannel) {
            NearbyAudioMediaHelper.getInstance().leaveChannel()
        }
        floatWrapper?.dismissFloat()
        // Cleared even when no wrapper existed, so a repeated dismiss does nothing more than the
        // optional channel leave.
        floatWrapper = null
    }

    /** A screen of the feature in front takes the float away (keeping the call); true shows it. */
    fun setShowing(showing: Boolean) {
        if (showing) show(false) else dismiss(false)
    }

    fun isShowing(): Boolean {
        return floatWrapper?.isRunning == true
    }

}
