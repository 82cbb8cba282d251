/*
 * Declares the voice-match tracking events as annotated interface methods. Each method stands for
 * one event: its @Exposure, @Click or @Event annotation names the page, the action and a
 * requireId, and each @Param key names the field its argument fills. The nested Page, Button and
 * Popup holders supply the page and action strings. No method has a body here, so callers need an
 * implementation of this interface. Every argument, even a time or a count, must be turned into a
 * String first.
 */
package com.talvetra.momo.audiomatch

import com.talvetra.tracker.event.annotation.Click
import com.talvetra.tracker.event.annotation.Event
import com.talvetra.tracker.event.annotation.Exposure
import com.talvetra.tracker.event.annotation.Param

/** 语音匹配场景打点 */
interface AudioMatchLogger {

    // 匹配页 ---------------------------------------------------------------------------------------------------- //

    @Exposure(page = Page.匹配页, action = Button.曝光, requireId = "16763")
    fun logMatching()

    @Click(page = Page.匹配页, action = Button.取消匹配, requireId = "16764")
    fun logMatchCancel(@Param(key = "source") source: String)

    /**
     * logFastMatchShown and logFastMatch share page and action, so only the annotation kind
     * (exposure or click) and the requireId tell them apart.
     */
    @Exposure(page = Page.匹配页, action = Button.快速匹配, requireId = "17720")
    fun logFastMatchShown()

    @Click(page = Page.匹配页, action = Button.快速匹配, requireId = "17721")
    fun logFastMatch()

    @Click(page = Page.匹配页, action = Button.优先匹配套餐, requireId = "17722")
    fun logContinueFast(@Param(key = "distinct_button") distinctButton: String)

    // 匹配页 ---------------------------------------------------------------------------------------------------- //

    // 语音通话页 ---------------------------------------------------------------------------------------------------- //

    @Exposure(page = Page.语音通话页, action = Button.通话中, requireId = "16765")
    fun logChatting(@Param(key = "remote_id") remoteId: String)

    /**
     * Popup.公开邀请对方语音聊弹窗曝光 holds the same string as Button.公开邀请对方语音聊, which logInvitePublic uses.
     * The popup exposure and the click therefore differ only by annotation kind and requireId.
     */
    @Exposure(page = Page.语音通话页, action = Popup.公开邀请对方语音聊弹窗曝光, requireId = "16769")
    fun logInviteShown(
            @Param(key = "remote_id") remoteId: String,
            @Param(key = "holding_time") holdingTime: String
    )

    /**
     * Carries the same remote_id and holding_time keys as logInviteShown, plus btn_click, so the
     * popup's exposure and click can be lined up on those fields.
     */
    @Click(page = Page.语音通话页, action = Button.公开邀请对方语音聊, requireId = "16770")
    fun logInvitePublic(
            @Param(key = "remote_id") remoteId: String,
            @Param(key = "holding_time") holdingTime: String,
            @Param(key = "btn_click") btnClick: String
    )

    @Event(page = Page.语音通话页, action = Button.发消息, type = "msg", status = "suc", requireId = "16771")
    fun logMessageSent(@Param(key = "remote_id") remoteId: String)

    @Click(page = Page.语音通话页, action = Button.挂断, requireId = "16772")
    fun logHangUp(
            @Param(key = "remote_id") remoteId: String,
            @Param(key = "holding_time") holdingTime: String
    )

    // 语音通话页 ---------------------------------------------------------------------------------------------------- //

    // 挂断界面 ---------------------------------------------------------------------------------------------------- //

    @Exposure(page = Page.挂断界面, action = Button.通话结束, requireId = "16773")
    fun logChatEnd(
            @Param(key = "remote_id") remoteId: String,
            @Param(key = "my_status") myStatus: String,
            @Param(key = "remote_status") remoteStatus: String,
            @Param(key = "holding_time") holdingTime: String,
            @Param(key = "remain_times") remainTimes: String
    )

    @Click(page = Page.挂断界面, action = Button.对话, requireId = "16775")
    fun logDialogue(@Param(key = "remote_id") remoteId: String)

    @Click(page = Page.挂断界面, action = Button.继续匹配, requireId = "16776")
    fun logContinueMatchAgain(
            @Param(key = "remain_times") remainTimes: String,
            @Param(key = "remote_id") remoteId: String
    )

    @Exposure(page = Page.挂断界面, action = Popup.次数不足弹窗, requireId = "16777")
    fun logTimesNotify()

    /**
     * Uses the same page and action as logContinueMatchAgain but a different requireId and an
     * extra type key, so the two are separate events despite the shared page/action pair.
     */
    @Click(page = Page.挂断界面, action = Button.继续匹配, requireId = "18327")
    fun logContinueMatch(
            @Param(key = "remain_times") remainTimes: String,
            @Param(key = "remote_id") remoteId: String,
            @Param(key = "type") type: String
    )

    // 挂断界面 ---------------------------------------------------------------------------------------------------- //


    // 底导栏语音匹配 ---------------------------------------------------------------------------------------------------- //
    @Exposure(page = Page.底导栏语音匹配, action = Popup.高级附近人icon, requireId = "16761")
    fun logFloatAudioTalk(
            @Param(key = "remote_id") remoteId: String,
            @Param(key = "display_status") displayStatus: String
    )
    // 底导栏语音匹配 ---------------------------------------------------------------------------------------------------- //

    // nearby人header ---------------------------------------------------------------------------------------------------- //
    @Click(page = Page.底导栏语音匹配, action = Button.关闭, requireId = "17719")
    fun logListClose(@Param(key = "wait_time") waitTime: String)

    /**
     * Sits under the nearby header section but reports on Page.flashChat页 with a recharge-popup
     * action. pop_biz and balance are both taken as Strings.
     */
    @Exposure(page = Page.flashChat页, action = Popup.充值弹窗曝光, requireId = "18235")
    fun logMatchTimeRunout(
            @Param(key = "pop_biz") popBiz: String,
            @Param(key = "balance") balance: String
    )
    // nearby人header ---------------------------------------------------------------------------------------------------- //

    // 语音匹配开启权限 ---------------------------------------------------------------------------------------------------- //
    @Exposure(page = Page.语音通话页, action = Popup.语音匹配开启权限曝光, requireId = "18273")
    fun logGuideShown()

    @Event(page = Page.挂断界面, action = Popup.语音匹配开启权限消失, requireId = "18274")
    fun logGuideDismissed()

    @Event(page = Page.语音通话页, action = Popup.播放器是否链接蓝牙, requireId = "18281")
    fun logPlayFormat(
            @Param(key = "call_state") callState: String,
            @Param(key = "audio_output_status") audioOutputStatus: String
    )

    // 语音匹配开启权限 ---------------------------------------------------------------------------------------------------- //

    interface Page {
        // const val is required because annotation arguments must be compile-time constants. A
        // plain val in these companions could not appear in @Exposure or @Click.
        companion object {
            const val 匹配页 = "audiotalk.audio_match"
            const val 语音通话页 = "audiotalk.audio_chat"
            const val 挂断界面 = "audiotalk.chat_end"

            /**
             * 底导栏语音匹配 serves both the floating icon exposure and the list close click.
             */
            const val 底导栏语音匹配 = "nearbypeople.list"

            const val flashChat页 = "flashchat.frame_page"
        }
    }

    interface Button {
        companion object {
            /**
             * Button and Popup are only namespaces, and some action strings repeat across them or
             * across methods. An action string alone does not identify an event; each method here
             * has a distinct requireId.
             */
            const val 曝光 = "content.matching"
            const val 取消匹配 = "window.match_cancel"
            const val 快速匹配 = "content.fast"
            const val 优先匹配套餐 = "content.continue_fast"

            const val 通话中 = "content.chatting"
            const val 发消息 = "msg.send"
            const val 挂断 = "content.hang_up"
            const val 公开邀请对方语音聊 = "window.invite_public"

            const val 通话结束 = "content.chat_end"
            const val 对话 = "content.dialogue"
            const val 继续匹配 = "content.continue_match"
            const val 关闭 = "content.close"
        }
    }

    interface Popup {
        companion object {
            const val 次数不足弹窗 = "window.times_notify"
            const val 公开邀请对方语音聊弹窗曝光 = "window.invite_public"
            const val 高级附近人icon = "float.audiotalk"

            const val 充值弹窗曝光 = "window.match_time_runout"
            const val 语音匹配开启权限消失 = "guide.disappear"
            const val 语音匹配开启权限曝光 = "window.guide"
            const val 播放器是否链接蓝牙 = "play.format"
        }
    }
}
