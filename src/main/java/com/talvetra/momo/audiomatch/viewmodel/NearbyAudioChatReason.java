/*
 * Lists why a nearby audio match or call ended, from manual or passive exits and timeouts to
 * network, permission, user-info and resource failures. Each constant carries hint text for the
 * user.
 */
package com.talvetra.momo.audiomatch.viewmodel;

public enum NearbyAudioChatReason {
    NONE(""),
    QUIT_MATCHING_BY_ME("手动退出匹配"),
    QUIT_MATCHING_BY_OTHER("被动退出匹配"),
    MY_TIMEOUT("等待超时，请稍后再试"),
    OUTSIDE_OTHER_LEAVE("对方已挂断，通话结束"),
    OUTSIDE_INTERNET_ERROR("您的网络不稳定，房间自动解散"),
    OUTSIDE_PHONE_CALL("有人给你打电话，通话结束"),
    GET_USER_FAIL("获取用户信息失败"),
    FINISH_ALL_CHAT("匹配通话业务结束"),
    NO_PERMISSION("无语音权限"),
    MATCH_FAIL("匹配失败"),
    MATCH_END_FAIL("终止匹配失败"),
    CHAT_END_FAIL("终止聊天失败"),
    END_RESOURCE("资源获取失败"),
    QUIT_BY_OTHER_AUDIO("被其它业务中断"),
    QUIT_AFTER_MATCH_FAIL("匹配失败后用户主动退出");

    /**
     * Hints for the caller and callee sides. Every constant uses the one-argument constructor, so
     * both fields hold the same text.
     */
    private String callerHint;
    private String calleeHint;

    NearbyAudioChatReason(String callerHint, String calleeHint) {
        this.callerHint = callerHint;
        this.calleeHint = calleeHint;
    }

    NearbyAudioChatReason(String hint) {
        this.callerHint = hint;
        this.calleeHint = hint;
    }
}
