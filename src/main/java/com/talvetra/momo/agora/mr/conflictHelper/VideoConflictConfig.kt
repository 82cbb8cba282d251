/*
 * Defines the business types a caller passes to ConflictHelper.hasConflict to say what it is about
 * to start, and each strategy switches on the value to decide whether to block.
 */
package com.talvetra.momo.agora.mr.conflictHelper

object VideoConflictConfig {
    /**
     * 业务
     */
    enum class BusinessType {
        /**
         * isGotoKeyConflicting uses COMMON for every registered key but one.
         */
        COMMON, //通用
        CERTIFY,//真人认证
        GAME,//游戏
        GAME_H5LOBBY,//H5大厅
        GAME_YOYO,//游戏YOYO
        GAME_MAHJONG, //打开麻将过程
        DIANDIAN_QUESTION_MATCH, //点点答题匹配页
        FRIEND_QCHAT,
        LIVE_PROFILE,//开直播间
        FLOAT_WINDOW_MUSIC_MANAGER,//音乐一起听
        FLOAT_WINDOW_VIDEO_CHAT,//视频聊天
        FLOAT_WINDOW_VCHAT_MEDIA,
        FLOAT_WINDOW_STAR_QCHAT,
        FLOAT_WINDOW_VOICE_START_QCHAT,
        FLOAT_WINDOW_KLIAO_MARRY_ROOM,
        FLOAT_WINDOW_QUICK_CHAT_CHAT_VIDEO_ORDER_ROOM,//派对房间内
        FLOAT_WINDOW_QUICK_CHAT_KLIAO_ROOM,
        FLOAT_WINDOW_KLIAO_ROOM_CHATTING_CABIN,
        FLOAT_WINDOW_MKRTC,
        FLOAT_WINDOW_LIVE_OR_RADIO,
        GAME_NEW_WOLF, // 狼人杀
        GAME_CHESS_PLAY, // 棋牌
        FLASH_CHAT, // 快闪随聊
        BUSINESS_PLAY_WITH, // 发起约陪
        NEARBY_AUDIO, // 附近语音房
        UNI_FM, // 小宇宙FM
        /**
         * FloatWindowConflict leaves its float window open only for this type.
         */
        UNI_AUDIO, // 小宇宙音频包厢
        NEW_RADIO
    }
}
