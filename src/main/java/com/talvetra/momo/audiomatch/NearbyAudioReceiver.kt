/*
 * Listens for voice-match call broadcasts: at construction it registers the eight action strings
 * below. Its registerFilter override hands the filter to the application's LocalBroadcastManager,
 * so only broadcasts sent inside this app process reach it.
 */
package com.talvetra.momo.audiomatch

import android.content.Context
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.talvetra.framework.base.BaseReceiver
import com.talvetra.momo.MomoUtils

/**
 * desc: 语音匹配相关广播
 */
class NearbyAudioReceiver(context: Context) : BaseReceiver(context) {

    /**
     * Senders must use these exact strings. The join actions use a different prefix from the
     * others, so no name can be built from another.
     */
    companion object {
        const val USER_JOIN_SUC = "action.nearby.audio.user.join.success"
        // 进入频道失败
        const val USER_JOIN_FAIL = "action.nearby.audio.user.join.fail"
        // 对方下线广播
        const val USER_OFFLINE = "action.nearbyaudio.user.offline"
        // 音视频相关
        // 用户被静音
        const val USER_MUTE = "action.nearbyaudio.user.mute.video"
        // 收到首帧
        const val FIRST_DECODE = "action.nearbyaudio.first.frame.decoded"
        // 电话中断
        const val PHONE_MONKEY = "action.nearbyaudio.phone.interrupt"
        //内部错误
        const val INTERAL_ERROR = "action.nearbyaudio.internal.error"
        //信令服务器断开连接
        const val RTC_DISCONNECT = "action.nearbyaudio.imj.error"
    }

    init {
        registerActions(
            USER_JOIN_SUC,
            USER_JOIN_FAIL,
            USER_OFFLINE,
            USER_MUTE,
            FIRST_DECODE,
            PHONE_MONKEY,
            INTERAL_ERROR,
            RTC_DISCONNECT
        )
    }

    /**
     * The constructor's context is not used here; registration goes through the application
     * instance.
     */
    override fun registerFilter(filter: IntentFilter) {
        LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication())
            .registerReceiver(this, filter)
    }
}
