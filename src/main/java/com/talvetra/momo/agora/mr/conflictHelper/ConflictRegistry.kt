/*
 * Holds the ordered list of strategy classes that ConflictHelper instantiates by reflection, plus
 * the goto keys it checks. Order matters: hasConflict returns at the first strategy that blocks,
 * so an earlier entry can stop later ones from running checkConflict at all, including
 * FloatWindowConflict closing its window. For example, while the user is in a voice chat room,
 * VoiceChatConflict blocks COMMON and the float window further down stays open. Every class added
 * here needs a public no-argument constructor, or getStrategy throws RuntimeException when it is
 * first reached.
 */
package com.talvetra.momo.agora.mr.conflictHelper

import com.talvetra.momo.agora.mr.conflict.AudioMatchConflictStrategy
import com.talvetra.momo.agora.mr.conflict.ConflictStrategy
import com.talvetra.momo.agora.mr.conflict.EmptyConflictStrategy
import com.talvetra.momo.agora.mr.conflict.FloatWindowConflict
import com.talvetra.momo.agora.mr.conflict.FmConflictStrategy
import com.talvetra.momo.agora.mr.conflict.FriendVideoConflictStrategy
import com.talvetra.momo.agora.mr.conflict.GameWolfConflict
import com.talvetra.momo.agora.mr.conflict.GroupAudioConflict
import com.talvetra.momo.agora.mr.conflict.IdleConflictStrategy
import com.talvetra.momo.agora.mr.conflict.LuaEngineConflict
import com.talvetra.momo.agora.mr.conflict.LuaViewConflict
import com.talvetra.momo.agora.mr.conflict.MahjongConflictStrategy
import com.talvetra.momo.agora.mr.conflict.MarryQuickChatConflict
import com.talvetra.momo.agora.mr.conflict.MediaPlayerConflict
import com.talvetra.momo.agora.mr.conflict.MicConflict
import com.talvetra.momo.agora.mr.conflict.MusicConflictStrategy
import com.talvetra.momo.agora.mr.conflict.NoConflictStrategy
import com.talvetra.momo.agora.mr.conflict.PassiveConflictStrategy
import com.talvetra.momo.agora.mr.conflict.SilentConflictStrategy
import com.talvetra.momo.agora.mr.conflict.VideoOrderRoomConflict
import com.talvetra.momo.agora.mr.conflict.VoiceChatConflict

/**
 * 冲突策略与需要检查冲突的 goto 键
 */
object ConflictRegistry {
    // 策略集，按顺序检查
    val strategyClasses = arrayListOf<Class<out ConflictStrategy>>(
        MusicConflictStrategy::class.java,
        VoiceChatConflict::class.java,
        FriendVideoConflictStrategy::class.java,
        MarryQuickChatConflict::class.java,
        VideoOrderRoomConflict::class.java,
        MahjongConflictStrategy::class.java,
        MediaPlayerConflict::class.java,
        EmptyConflictStrategy::class.java,
        NoConflictStrategy::class.java,
        PassiveConflictStrategy::class.java,
        IdleConflictStrategy::class.java,
        SilentConflictStrategy::class.java,
        GameWolfConflict::class.java,
        LuaViewConflict::class.java,
        LuaEngineConflict::class.java,
        GroupAudioConflict::class.java,
        FloatWindowConflict::class.java,
        MicConflict::class.java,
        AudioMatchConflictStrategy::class.java,
        FmConflictStrategy::class.java,
        )

    /**
     * Only these keys reach hasConflict from isGotoKeyConflicting. A key missing from this list
     * always reports no conflict, and goto_plive_profile_back is the one mapped to LIVE_PROFILE.
     */
    val gotoKeys = arrayListOf<String>("goto_live_room", "goto_mylive_profile", "goto_plive_profile", "goto_live_replay", "goto_obslive_fromnearby", "goto_plive_fromnearby", "goto_plive_profile_back", "goto_live_profile")

}
