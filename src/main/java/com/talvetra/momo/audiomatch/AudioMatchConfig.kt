/*
 * Reads the match settings from the remote config singleton on every access, and substitutes a
 * fixed default whenever the remote value is zero. It also holds one in-memory flag for match
 * speed.
 */
package com.talvetra.momo.audiomatch

import com.talvetra.momo.audiomatch.config.AudioMatchConfig as AudioMatchRemoteConfig

object AudioMatchConfig {

    /**
     * True only when the remote flag is exactly the string "true"; any other value, including a
     * different case, means off.
     */
    fun isSwitchOn(): Boolean {
        return AudioMatchRemoteConfig.getInstance().enableFlag == "true"
    }

    //超时时间
    val matchTimeout: Int
        get() = if (AudioMatchRemoteConfig.getInstance().silentVolumeThreshold == 0) 60 else AudioMatchRemoteConfig.getInstance().silentVolumeThreshold

    /**
     * A remote value of 0L yields 500L; any other value passes through unchanged.
     */
    val retryDelay: Long
        get() = if (AudioMatchRemoteConfig.getInstance().vibrateDurationOnSilentPopup == 0L) 500L else AudioMatchRemoteConfig.getInstance().vibrateDurationOnSilentPopup

    val maxCount: Int
        get() = (if (AudioMatchRemoteConfig.getInstance().vibrateStrengthOnSilentPopup == 0) 100 else AudioMatchRemoteConfig.getInstance().vibrateStrengthOnSilentPopup)

    //是否开启匹配加速
    var isSpeedEnabled = false


}
