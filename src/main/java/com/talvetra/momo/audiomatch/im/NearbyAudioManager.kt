/*
 * Runs the nearby audio match flow as a singleton state worker whose current state lives in seq,
 * starting at ConnectedState and moving through MatchingState, TimedWaitState, CancelState,
 * ResultState and ReadyState through the private factories. Coded parcel messages arrive in
 * handleStateMessage, numeric audio events in onAudioEvent and local broadcasts in
 * BroadcastCallback. Each handler checks the current state, updates AudioMatchState or the media
 * helper, switches state and forwards results through three relay objects. Each relay holds at
 * most one bound view, set and cleared under the object's lock, so an event fired while no view is
 * bound is dropped.
 */
package com.talvetra.momo.audiomatch.im

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import com.cosmos.mdlog.MDLog
import com.talvetra.android.module.specific.data.a.a as safe
import com.talvetra.framework.base.BaseActivity
import com.talvetra.framework.base.BaseReceiver
import com.talvetra.framework.statemachine.StateWorker
import com.talvetra.framework.statemachine.WorkerState
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.AppForegroundManager
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.android.view.dialog.CommonDialog
import com.talvetra.momo.audiomatch.AudioMatchConfig
import com.talvetra.momo.audiomatch.AudioMatchLogger
import com.talvetra.momo.audiomatch.NearbyAudioOpenHelper
import com.talvetra.momo.audiomatch.NearbyAudioReceiver
import com.talvetra.momo.audiomatch.media.NearbyAudioMediaHelper
import com.talvetra.momo.audiomatch.model.AudioSetMsg
import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.model.MatchFailModel
import com.talvetra.momo.audiomatch.model.NearbyAudioChatInfo
import com.talvetra.momo.audiomatch.model.NearbyAudioConfig
import com.talvetra.momo.audiomatch.state.CancelState
import com.talvetra.momo.audiomatch.state.ConnectedState
import com.talvetra.momo.audiomatch.state.MatchingBaseState
import com.talvetra.momo.audiomatch.state.MatchingState
import com.talvetra.momo.audiomatch.state.ReadyState
import com.talvetra.momo.audiomatch.state.ResultState
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.audiomatch.floatview.FloatWindowManager
import com.talvetra.momo.audiomatch.view.AudioChatOverActivity
import com.talvetra.momo.audiomatch.view.AudioChatView
import com.talvetra.momo.audiomatch.view.AudioMatchView
import com.talvetra.momo.audiomatch.view.Refreshable
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.common.ContextHolder
import com.talvetra.momo.globalevent.GlobalEventManager
import com.talvetra.momo.util.AppEnvironment
import com.talvetra.momo.util.StringUtils
import com.talvetra.momo.videochat.BusinessType
import com.talvetra.statistic.event.ServiceLocator

/**
 * Drives the nearby audio match state machine, reacts to the audio broadcasts and
 * messages, and relays events to the bound match, chat and state views. State changes
 * are announced to Lua through [GlobalEventManager].
 */
object NearbyAudioManager : StateWorker() {

    /**
     * Relay for match-page events; the relay object is never replaced, only its inner view is
     * swapped by setMatchView and clearMatchView.
     */
    private var matchView = MatchEventRelay()
    /**
     * Relay for chat-screen events; besides forwarding, some of its methods also change the
     * TimedWaitState stage.
     */
    private var chatEventRelay = ChatEventRelay()
    private var stateEventRelay = StateEventRelay()
    private const val ALERT_TAG = "showAlertCommon"
    /**
     * Held here so the receiver created in init keeps its listener for the life of the object.
     */
    private var receiver: NearbyAudioReceiver? = null

    /**
     * Runs once on first access to the object, so every caller starts from ConnectedState, which
     * isIdle reports as idle.
     */
    init {
        seq.set(ConnectedState(this))
        receiver = NearbyAudioReceiver(AppEnvironment.getApp())
        receiver?.setReceiveListener(BroadcastCallback)
    }

    /**
     * Maps local broadcast actions to chat effects: two actions are received but do nothing, a
     * join success shows the loading view, and a join failure or internal error ends the chat with
     * the network-error reason.
     */
    private object BroadcastCallback : BaseReceiver.OnReceiveListener {
        override fun onReceive(intent: Intent) {
            Log.i("NearbyAudioChat", "on receive audio broadcast${intent.action ?: ""}")
            when (intent.action) {
                // 语音电话中断
                "action.nearbyaudio.phone.interrupt" -> {
                }

                "action.nearbyaudio.user.offline" -> {
                }

                "action.nearby.audio.user.join.success" -> {
                    chatEventRelay.showLoading()
                }
                "action.nearby.audio.user.join.fail" -> {
                    // endChatWithReason only acts when the current state is a MatchingBaseState;
                    // in any other state this broadcast just sends the Lua notification.
                    endChatWithReason(NearbyAudioChatReason.OUTSIDE_INTERNET_ERROR)
                }
                "action.nearbyaudio.internal.error" -> {
                    endChatWithReason(NearbyAudioChatReason.OUTSIDE_INTERNET_ERROR)
                }
            }
        }
    }

    /**
     * Null-safe forwarder, so state code can report match progress whether or not a match page is
     * currently bound.
     */
    class MatchEventRelay : AudioMatchView {

        var matchView: AudioMatchView? = null

        override fun showMatching() {
            matchView?.showMatching()
        }

        override fun updateCountdown(l: Long) {
            matchView?.updateCountdown(l)
        }

        override fun hideMatching() {
            matchView?.hideMatching()
        }

        override fun showCountdown(l: Long) {
            matchView?.showCountdown(l)
        }

        override fun onChatStart() {
            matchView?.onChatStart()
        }

        override fun onChatEnd() {
            matchView?.onChatEnd()
        }

        override fun showError() {
            matchView?.showError()
        }


        override fun resetView() {
            matchView?.resetView()
        }


        override fun refreshUi() {
            matchView?.refreshUi()
        }

    }


    /**
     * Forwarder for the chat screen that also keeps the TimedWaitState stage in step with what the
     * screen is told.
     */
    class ChatEventRelay : AudioChatView {
        var chatView: AudioChatView? = null
        override fun showStatus(status: Int) {
            // Status updates are dropped outside TimedWaitState, so a countdown that arrives late
            // cannot redraw a chat that has already ended.
            if (!isChatting()) {
                return
            }
            chatView?.showStatus(status)
        }

        override fun showToast(msg: String) {
            // Shown toasts move the chat to WAIT_EVENTS; updateChatState does nothing when the
            // current state is not TimedWaitState.
            updateChatState(TimedWaitState.WAIT_EVENTS)
            chatView?.showToast(msg)
        }

        override fun showLoading() {
            chatView?.showLoading()
        }

        override fun onMatchSuccess() {
            chatView?.onMatchSuccess()
        }

        /**
         * Stage transitions: WAIT_CONNECT becomes WAIT_RE_MATCH; WAIT_BOTH_PUBLIC,
         * WAIT_OPPOSITE_PUBLIC and WAIT_EVENTS all become WAIT_EVENTS; any other stage, or -1
         * outside a chat, is left unchanged. The view is notified in every case.
         */
        override fun onMatchFail() {
            if (getChatStatus() == TimedWaitState.WAIT_CONNECT) {
                updateChatState(TimedWaitState.WAIT_RE_MATCH)
            } else if (getChatStatus() == TimedWaitState.WAIT_BOTH_PUBLIC
                    || getChatStatus() == TimedWaitState.WAIT_OPPOSITE_PUBLIC
                    || getChatStatus() == TimedWaitState.WAIT_EVENTS) {
                updateChatState(TimedWaitState.WAIT_EVENTS)
            }
            chatView?.onMatchFail()
        }

        override fun hideLoading() {
            chatView?.hideLoading()
        }

        override fun clearView() {
            chatView?.clearView()
        }
    }

    class StateEventRelay : Refreshable {

        var stateView: Refreshable? = null
        override fun refresh() {
            stateView?.refresh()
        }
    }

    /**
     * Mode passed with the 300 audio event; onAudioEvent resets it to 1 after each use, so a mode
     * set by a caller applies to a single sync only. Volatile so a write from one thread is seen
     * by the thread handling the event.
     */
    @Volatile
    var currentMode: Int = 1


    override fun getIdentity(): Int {
        return hashCode()
    }

    fun startMatchTimer(l: Long) {
        matchView.updateCountdown(l)
    }

    fun onHeartbeatTick(l: Long) {
        matchView.showCountdown(l)
    }

    fun notifyMatchStart() {
        matchView.onChatStart()
    }

    fun notifyMatchEnd() {
        matchView.onChatEnd()
    }

    fun notifyChatResume() {
        chatEventRelay.onMatchSuccess()
    }

    /**
     * Binding a new view replaces any earlier one without notifying it.
     */
    @Synchronized
    fun setMatchView(view: AudioMatchView) {
        matchView.matchView = view
    }

    /**
     * A null argument always unbinds; otherwise only the view that is still bound is removed, so a
     * screen torn down after a newer one was bound cannot unbind the newer one.
     */
    @Synchronized
    fun clearMatchView(view: AudioMatchView?) {
        if (view == null || matchView.matchView == view) {
            matchView.matchView = null
        }
    }

    @Synchronized
    fun setStateView(view: Refreshable) {
        stateEventRelay.stateView = view
    }

    @Synchronized
    fun clearStateView(view: Refreshable?) {
        if (view == null || stateEventRelay.stateView == view) {
            stateEventRelay.stateView = null
        }
    }

    @Synchronized
    fun setChatView(view: AudioChatView) {
        chatEventRelay.chatView = view
    }

    @Synchronized
    fun clearChatView(view: AudioChatView?) {
        if (view == null || chatEventRelay.chatView == view) {
            chatEventRelay.chatView = null
        }
    }

    fun onMatchViewShow() {
        matchView.showError()
    }

    fun onMatchViewHide() {
        matchView.resetView()
    }

    /**
     * Reopens the match page and replays the matching tune only while matching and while the app
     * is in the foreground; in any other state this does nothing.
     */
    override fun refreshAudioState() {
        if (currentState() is MatchingState && AppForegroundManager.isInForeground()) {
            NearbyAudioOpenHelper.openMatchPage(AppEnvironment.getApp())
            (currentState() as? MatchingState)?.playMatchingTune()
        }
    }

    override fun getReceiverActions(): Array<String>? {
        return arrayOf("actions.nearby.audio")
    }

    /**
     * Dispatches on the event code and every path returns false. Each branch first checks the
     * parcel type and bails out on a mismatch, so a message with the wrong payload changes no
     * state.
     */
    override fun handleStateMessage(state: WorkerState<*>, event: Int, parcelable: Parcelable): Boolean {
        when (event) {
            201 -> {
                // 匹配成功创建房间
                Log.e("NearbyAudioChat", "匹配成功创建房间：201")
                // A room is set up only while a call flow is active (not ConnectedState or
                // ReadyState); a 201 arriving while idle or after the chat ended is ignored.
                if (parcelable is NearbyAudioChatInfo) {
                    if (isInCallFlow()) {
                        AudioMatchState.chatInfo = parcelable
                        // Media config must be set before finishMatching, because finishMatching
                        // calls joinChannel, which is expected to use this channel data.
                        NearbyAudioMediaHelper.getInstance().setConfig(NearbyAudioConfig(parcelable.channel?.appId.orEmpty(), 1, safe(parcelable.channel?.channelId), safe(parcelable.channel?.channelKey), BusinessType.NearbyAudio, safe(parcelable.channel?.uid), safe(parcelable.channel?.mediaAppId), safe(parcelable.channel?.mediaAppKey)))
                        val vibrator = (ContextHolder.getContext()?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
                        // Short buzz of 100 ms on the vibrator taken from the shared context, not
                        // from an activity.
                        vibrator?.vibrate(100)
                        finishMatching()
                        notifyCallAction(false)
                    }

                    return false
                }
                return false
            }
            202 -> {
                // 终止匹配
                Log.e("NearbyAudioChat", "终止匹配：202")

                // Accepts only the two payload types; anything else leaves the state unchanged.
                if (!(parcelable is AudioSetMsg || parcelable is MatchFailModel)) {
                    return false
                }
                // An AudioSetMsg ends matching in any state: an optional toast, the quit-by-other
                // reason, then the match page is told to show matching.
                if (parcelable is AudioSetMsg) {
                    if (StringUtils.isNotEmpty(parcelable.msg)) {
                        Toaster.show(parcelable.msg)
                    }
                    endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_OTHER)
                    matchView.showMatching()
                }
                // A MatchFailModel counts only while in MatchingState. With the speed option on
                // and no float window showing, the model is stored and the flow moves to
                // CancelState; otherwise it ends like the AudioSetMsg case.
                if (parcelable is MatchFailModel && isMatching()) {
                    if (AudioMatchConfig.isSpeedEnabled && !FloatWindowManager.isShowing()) {
                        AudioMatchState.matchFailModel = parcelable
                        enterMatchFailed()
                    } else {
                        if (StringUtils.isNotEmpty(parcelable.msg)) {
                            Toaster.show(parcelable.msg)
                        }
                        endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_OTHER)
                        matchView.showMatching()
                    }
                }
            }
            301 -> {
                // 终止聊天
                Log.e("NearbyAudioChat", "终止聊天：301")
                if (parcelable !is ChatOverModel) {
                    return false
                }
                // The ChatOverModel is stored before onChatOver switches to ReadyState, so screens
                // refreshed by that switch can read it.
                if (isChatting()) {
                    if (StringUtils.isNotEmpty(parcelable.msg)) {
                        Toaster.show(parcelable.msg)
                    }
                    AudioMatchState.chatOverModel = parcelable
                    onChatOver()
                }
                // Logged as a hangup even when no chat was running.
                notifyCallAction(true)
            }
            302 -> {
                // 对方身份公开
                Log.e("NearbyAudioChat", "对方身份公开：302")
                if (parcelable !is AudioSetMsg) {
                    return false
                }
                // Routed through onMatchFail so the stage update happens together with the view
                // callback.
                if (isChatting()) {
                    chatEventRelay.onMatchFail()
                }
                notifyNativeStateChanged()

            }
            303 -> {
                // 被邀请公开信息
                Log.e("NearbyAudioChat", "被邀请公开信息：303")
                if (parcelable !is AudioSetMsg) {
                    return false
                }
                if (isChatting()) {
                    chatEventRelay.hideLoading()
                }
                notifyNativeStateChanged()
            }
            304 -> {
                // 互相公开身份
                Log.e("NearbyAudioChat", "互相公开身份：304")
                if (parcelable !is AudioSetMsg) {
                    return false
                }
                if (StringUtils.isNotEmpty(parcelable.msg)) {
                    Toaster.show(parcelable.msg)
                }
                // Goes through showToast, which also sets the stage to WAIT_EVENTS; an empty
                // message neither toasts nor changes the stage.
                if (StringUtils.isNotEmpty(parcelable.msg) && isChatting()) {
                    chatEventRelay.showToast(parcelable.msg)
                }
                notifyNativeStateChanged()
            }
            305 -> {
                // 聊天通用弹窗
                Log.e("NearbyAudioChat", "聊天通用弹窗：305")
                if (parcelable is AudioSetMsg) {
                    // Posted 800 ms later under ALERT_TAG so reset can cancel any popup still
                    // pending.
                    MainThreadExecutor.postDelayed(ALERT_TAG, ShowPopupTask(parcelable), 800)
                } else {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Logs the answer or hangup with an audio route. Example: no Bluetooth and no wired headset
     * with infoReady true gives speaker, with infoReady false gives earpiece; either headset
     * connected gives external.
     */
    private fun notifyCallAction(hangup: Boolean) {
        val action = if (hangup) "hangup" else "answer"
        val route = if (!NearbyAudioMediaHelper.getInstance().isBluetoothConnected()
                && !NearbyAudioMediaHelper.getInstance().isWiredHeadsetConnected()) {
            if (AudioMatchState.infoReady) {
                "speaker"
            } else {
                "earpiece"
            }
        } else {
            "external"
        }

        val audioMatchLogger = ServiceLocator.get(AudioMatchLogger::class.java)
        audioMatchLogger.logPlayFormat(action, route)

    }

    /**
     * Builds and shows the popup for a 305 message on the main thread after the delay, re-checking
     * the top activity at run time because it may have changed while waiting.
     */
    private class ShowPopupTask(private val msgParcel: Parcelable) : Runnable {
        override fun run() {
            if (StringUtils.isNotEmpty((msgParcel as AudioSetMsg).msg)) {
                // Quits silently when the top activity is not a BaseActivity or is finishing.
                val topWindow = MomoUtils.getCurrentActivity() as? BaseActivity ?: return
                if (topWindow.isFinishing) {
                    return
                }
                // A silentPopup is shown only when the top activity is not AudioChatOverActivity
                // and the state is neither ConnectedState nor ReadyState; every other type skips
                // this check.
                if (StringUtils.isEqual((msgParcel as AudioSetMsg).dmType, "silentPopup") && !(topWindow !is AudioChatOverActivity && !isIdle() && !isInEndState())) {
                    return
                }
                // The dialog is built on MomoUtils.getCurrentActivity() but shown through
                // topWindow; the button text falls back to the default label when btnText is
                // blank.
                val alertDialog: Dialog = CommonDialog.makeSingleButtonDialog(MomoUtils.getCurrentActivity(), (msgParcel as AudioSetMsg).msg, if (StringUtils.isNotBlank((msgParcel as AudioSetMsg).btnText)) (msgParcel as AudioSetMsg).btnText
                else "知道了", DismissClickListener)
                // Only the button or an explicit dismiss closes the dialog, so the dismiss
                // listener below runs once for each close.
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setOnDismissListener(DialogInterface.OnDismissListener {
                    if (StringUtils.isEqual((msgParcel as AudioSetMsg).dmType, "silentPopup")) {
                        val audioMatchLogger = ServiceLocator.get(AudioMatchLogger::class.java)
                        audioMatchLogger.logGuideDismissed()
                    }
                })
                topWindow.showDialog(alertDialog)
                // Extra effects by type: silentPopup also vibrates and logs that the guide was
                // shown, goodChat logs a notify event, and any other type only shows the dialog.
                when ((msgParcel as AudioSetMsg).dmType) {
                    "silentPopup" -> {
                        vibrate(topWindow)
                        val audioMatchLogger = ServiceLocator.get(AudioMatchLogger::class.java)
                        audioMatchLogger.logGuideShown()
                    }
                    "goodChat" -> {
                        val audioMatchLogger = ServiceLocator.get(AudioMatchLogger::class.java)
                        audioMatchLogger.logTimesNotify()
                    }
                }

            }
        }

        private object DismissClickListener : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                di.dismiss()
            }
        }
    }

    override fun handleParcel(event: Int, parcelable: Parcelable): Boolean {
        return false
    }

    /**
     * Only 200 and 300 start a sync; every other code is ignored, and every path returns false.
     */
    override fun onAudioEvent(event: Int): Boolean {
        when (event) {
            200 -> {
                NearbyAudioChatManager.startSync(event)
            }
            300 -> {
                NearbyAudioChatManager.startSync(event, currentMode)
                // Reset right after use so the next 300 event falls back to mode 1 unless a caller
                // sets it again.
                currentMode = 1
            }
            else -> {
                //ignore
            }
        }
        return false
    }

    /**
     * Each factory builds a new state bound to this worker; switchTo receives the factory instead
     * of a ready-made state instance.
     */
    private object ChattingStateFactory : WorkerState.Factory<StateWorker> {
        override fun create(): WorkerState<StateWorker> {
            return TimedWaitState(NearbyAudioManager)
        }
    }

    private object MatchingStateFactory : WorkerState.Factory<StateWorker> {
        override fun create(): WorkerState<StateWorker> {
            return MatchingState(NearbyAudioManager)
        }
    }

    private object MatchFailedStateFactory : WorkerState.Factory<StateWorker> {
        override fun create(): WorkerState<StateWorker> {
            return CancelState(NearbyAudioManager)
        }
    }

    private object FinalStateFactory : WorkerState.Factory<StateWorker> {
        override fun create(): WorkerState<StateWorker> {
            return ResultState(NearbyAudioManager)
        }
    }

    private object ReadyStateFactory : WorkerState.Factory<StateWorker> {
        override fun create(): WorkerState<StateWorker> {
            return ReadyState(NearbyAudioManager)
        }
    }

    /**
     * True only in MatchingState before any heartbeat is received; false in every other state.
     */
    fun isMatchingActive(): Boolean {
        return (seq.get() as? MatchingState)?.isHeartbeatReceived()?.not() ?: false
    }

    /**
     * State queries read seq on each call with no lock, so two calls in a row can see different
     * states.
     */
    fun isMatching(): Boolean {
        return seq.get() is MatchingState
    }

    fun isChatting(): Boolean {
        return seq.get() is TimedWaitState
    }

    fun isMatchFailed(): Boolean {
        return seq.get() is CancelState
    }

    fun isIdle(): Boolean {
        return seq.get() is ConnectedState
    }

    fun isInEndState(): Boolean {
        return seq.get() is ReadyState
    }

    /**
     * Ends the chat by moving to ReadyState, which isInEndState reports and isInCallFlow treats as
     * outside the call flow.
     */
    fun onChatOver() {
        (seq.get() as WorkerState<StateWorker>).switchTo(ReadyStateFactory)
        notifyNativeStateChanged()
    }

    fun isFinalState(): Boolean {
        return seq.get() is ResultState
    }

    fun startMatching() {
        (seq.get() as WorkerState<StateWorker>).switchTo(MatchingStateFactory)
        notifyNativeStateChanged()
    }

    /**
     * Hides the match page in every state except TimedWaitState and ReadyState.
     */
    fun stopIfActive() {
        if (isMatching() || isMatchFailed() || isIdle() || isFinalState()) {
            matchView.hideMatching()
        }
    }

    /**
     * Unlike startMatching and onChatOver, this switch and enterFinalState send no Lua
     * notification themselves.
     */
    fun enterMatchFailed() {
        (seq.get() as WorkerState<StateWorker>).switchTo(MatchFailedStateFactory)
    }

    fun enterFinalState() {
        (seq.get() as WorkerState<StateWorker>).switchTo(FinalStateFactory)
    }

    /**
     * Order matters: matching data is cleared and the tune stopped before joining, so no matching
     * audio plays over the call. If a call is already in progress, it only dismisses the float
     * window and keeps the current state.
     */
    fun finishMatching() {
        AudioMatchState.matchingInfoModel = null
        (currentState() as? MatchingState)?.stopAudio()
        if (!NearbyAudioMediaHelper.getInstance().isInCall()) {
            // When the join fails the chat is ended with the network-error reason and the method
            // returns early; endChatWithReason has already sent the Lua notification.
            if (NearbyAudioMediaHelper.getInstance().joinChannel()) {
                (seq.get() as WorkerState<StateWorker>).switchTo(ChattingStateFactory)
                // The match page is refreshed only after the switch, so it sees the chatting
                // state.
                clearMatchPage()
                notifyMatchStart()
            } else {
                endChatWithReason(NearbyAudioChatReason.OUTSIDE_INTERNET_ERROR)
                return
            }
        } else {
            if (FloatWindowManager.isShowing()) {
                FloatWindowManager.dismiss(false)
            }
        }
        notifyNativeStateChanged()
    }

    /**
     * True in MatchingState, TimedWaitState, CancelState and ResultState.
     */
    fun isInCallFlow(): Boolean {
        return seq.get() !is ConnectedState && seq.get() !is ReadyState
    }

    /**
     * Uses AudioMatchConfig.retryDelay as the duration in milliseconds and maxCount as the
     * amplitude for createOneShot; createOneShot throws for a non-positive duration or an
     * amplitude outside 1 to 255 other than the default constant, and the catch logs that instead
     * of crashing the popup.
     */
    private fun vibrate(activity: BaseActivity) {
        try {
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.let { vibrator ->
                if (vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                                VibrationEffect.createOneShot(
                                        AudioMatchConfig.retryDelay,
                                        AudioMatchConfig.maxCount)
                         )
                    } else {
                        vibrator.vibrate(AudioMatchConfig.retryDelay)
                    }
                }
            }

        } catch (e1: Exception) {
            MDLog.printErrStackTrace("NearbyAudioWorker", e1)
        }
    }

    /**
     * Sends the Lua notification first, even when no MatchingBaseState is current. Returns true
     * only when a current MatchingBaseState was found and handled the reason.
     */
    fun endChatWithReason(reason: NearbyAudioChatReason): Boolean {
        notifyNativeStateChanged()
        return getCurrentState(MatchingBaseState::class.java)?.let {
            MDLog.d("NearbyAudioChat", reason.name)
            it.handleReason(reason)
            true
        } ?: false
    }

    fun clearMatchPage() {
        matchView.refreshUi()
    }

    /**
     * The chat countdown is in milliseconds; at exactly 120 * 1000 a one-off toast is shown unless
     * the stage is already WAIT_EVENTS. The status update is then forwarded, and it is dropped
     * outside a chat.
     */
    fun onChatCountdown(countdown: Int) {
        if (getChatStatus() != TimedWaitState.WAIT_EVENTS && countdown == 120 * 1000) {
            Toaster.show("60s后双方身份将自动公开")
        }

        chatEventRelay.showStatus(countdown)
    }

    /**
     * Returns -1 outside TimedWaitState, which matches no stage, so stage checks on it fail safely
     * out of a chat.
     */
    fun getChatStatus(): Int {
        return ((currentState() as? TimedWaitState)?.stage ?: -1)
    }


    fun currentState(): WorkerState<*> {
        return seq.get() as WorkerState<*>
    }

    fun updateChatState(stage: Int) {
        val chatState = (currentState() as? TimedWaitState)
        chatState?.stage = stage
    }

    /**
     * Holds the same lock as the view setters. Views get their final refresh and clear calls
     * before being unbound. The state view is refreshed but stays bound, and pending popups are
     * cancelled by tag.
     */
    fun reset() {
        synchronized(this) {
            matchView.refreshUi()
            chatEventRelay.clearView()
            stateEventRelay.refresh()
            AudioMatchState.reset()
            matchView.matchView = null
            chatEventRelay.chatView = null
            FloatWindowManager.dismiss(true)
            MainThreadExecutor.cancelAllRunnables(ALERT_TAG)
        }
    }

    /**
     * Broadcasts a state-changed event from native to Lua; Lua reads the new state itself, so the
     * event carries no state data.
     */
    fun notifyNativeStateChanged() {
        GlobalEventManager.getInstance().sendEvent(GlobalEventManager.Event("Notification_NativeToLua_Nearby_hadChangedNearbyVoiceState")
                .dst("lua")
                .src("native"))
    }


}
