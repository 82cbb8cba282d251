/*
 * Runs conflict checks and releases across every strategy listed in ConflictRegistry, in list
 * order. Each strategy is created once by reflection and reused from a cache keyed by class name.
 * hasConflict asks each strategy checkConflict and stops at the first one that blocks, so later
 * strategies' side effects are skipped; isAnyConflicting asks isBusy instead, and releaseAll calls
 * stop on all of them. Small helpers also read voice chat, float view and music player state.
 */
package com.talvetra.momo.agora.mr.conflictHelper

import com.talvetra.momo.agora.floatview.FloatWindowManager
import com.talvetra.momo.agora.mr.AgoraMusicHelper
import com.talvetra.momo.agora.mr.LivePlayerStateTracker
import com.talvetra.momo.agora.mr.conflict.ConflictStrategy
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig.BusinessType
import com.talvetra.momo.music.MusicPlayerManager
import com.talvetra.momo.util.StringUtils
import com.talvetra.momo.voicechat.VoiceChatHelper

object ConflictHelper {
    private val strategyCache = HashMap<String, ConflictStrategy>()

    private fun getStrategy(clz: Class<out ConflictStrategy>?): ConflictStrategy? {
        val clzKey = clz?.name
        if (!strategyCache.containsKey(clzKey)) {
            try {
                // newInstance needs a public no-argument constructor, and access or instantiation
                // failures are rethrown as RuntimeException.
                strategyCache[clzKey!!] = clz!!.newInstance()
            } catch (e: IllegalAccessException) {
                throw RuntimeException("请公开ConflictHelper的构造函数!")
            } catch (e: InstantiationException) {
                throw RuntimeException("请公开ConflictHelper的构造函数!")
            }
        }
        return strategyCache[clzKey]
    }

    /**
     * 释放所有占用的频道
     */
    @JvmStatic
    fun releaseAll(skipMusicResume: Boolean = false) {
        if (!skipMusicResume) { AgoraMusicHelper.notifyMusicResume() }
        ConflictRegistry.strategyClasses.forEach {
            getStrategy(it)?.stop()
        }
    }

    /**
     * 判断当前是否有业务冲突
     */
    @JvmStatic
    fun isAnyConflicting(): Boolean {
        // A playing live player counts as a conflict before any strategy is consulted.
        if (LivePlayerStateTracker.isPlaying) { return true }
        ConflictRegistry.strategyClasses.forEach {
            val result = getStrategy(it)?.isBusy() ?: false
            if (result) { return true }
        }
        return false
    }

    /**
     * 判断当前是否有业务冲突（支持传输是否弹窗）
     */
    @JvmOverloads
    @JvmStatic
    fun hasConflict(businessType: BusinessType, showToast: Boolean = true): Boolean {
        ConflictRegistry.strategyClasses.forEach {
            val result = getStrategy(it)?.checkConflict(businessType, showToast) ?: false
            if (result) { return true }
        }
        return false
    }

    /**
     * 判断 goto 键对应的入口是否存在业务冲突
     */
    @JvmStatic
    fun isGotoKeyConflicting(gotoKey: String): Boolean {
        // Empty or unregistered keys never conflict. goto_plive_profile_back is checked as
        // LIVE_PROFILE and every other registered key as COMMON, with toasts on.
        if (StringUtils.isEmpty(gotoKey) || ConflictRegistry.gotoKeys.contains(gotoKey).not()) { return false }
        return when (gotoKey) {
            "goto_plive_profile_back" -> hasConflict(BusinessType.LIVE_PROFILE)
            else -> hasConflict(BusinessType.COMMON)
        }
    }

    @JvmStatic
    fun onInit(){}

    /**
     * 释放所有冲突业务
     */
    @JvmStatic
    fun resetConflicts() { releaseAll() }

    @JvmStatic
    fun isVoiceChatFree(): Boolean {
        // Free unless the user is both in a room and speaking, so sitting silently in a room still
        // counts as free.
        return !(VoiceChatHelper.isInRoom() && VoiceChatHelper.isSpeaking())
    }

    /**
     * 判断是否有互动浮窗
     */
    @JvmStatic
    fun isFloatViewShowing(): Boolean {
        return FloatWindowManager.showing
    }

    /**
     * 关闭音乐播放器的播放
     */
    @JvmStatic
    fun stopMusicPlayback() {
        if (MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.getInstance().stop()
        }
    }
}
