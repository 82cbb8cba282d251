/*
 * Wraps the floating window for the nearby audio match feature and connects it to a view model and
 * to NearbyAudioManager. The float's attach and detach callbacks drive a hand-made lifecycle:
 * ON_CREATE while the view is built, ON_RESUME on attach and ON_DESTROY on detach. On attach the
 * wrapper registers AudioMatchView and AudioChatView callbacks with the manager, and on detach it
 * unregisters them. The manager then calls those callbacks to update the timer text, open
 * activities, show confirmation dialogs and dismiss the float. A shared dialogShowing flag blocks
 * float clicks while such a dialog is up, and app foreground and background events toggle
 * visibility.
 */
package com.talvetra.momo.audiomatch.floatview

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.cosmos.mdlog.MDLog
import com.talvetra.android.mm.kobalt.presentation.di.KobaltDiView
import com.talvetra.android.mm.kobalt.presentation.viewmodel.KobaltView
import com.talvetra.android.mm.kobalt.presentation.viewmodel.getViewModel
import com.talvetra.android.mm.kobalt.presentation.viewmodel.lifecycleAwareLazy
import com.talvetra.android.mm.kobalt.presentation.viewmodel.subscribeWithLifecycle
import com.talvetra.framework.base.BaseActivity
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.statistic.event.ServiceLocator
import com.talvetra.momo.AppForegroundManager
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.android.view.dialog.CommonDialog
import com.talvetra.momo.audiomatch.AudioMatchConfig
import com.talvetra.momo.audiomatch.AudioMatchDiModule
import com.talvetra.momo.audiomatch.AudioMatchLogger
import com.talvetra.momo.audiomatch.NearbyAudioOpenHelper
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.state.MatchingState
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.audiomatch.view.AudioChatOverActivity
import com.talvetra.momo.audiomatch.view.AudioChatView
import com.talvetra.momo.audiomatch.view.AudioMatchView
import com.talvetra.momo.audiomatch.view.NearbyAudioChatActivity
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchViewModel
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioState
import com.talvetra.momo.router.ChatImageLoader
import com.talvetra.momo.util.TimeFormatUtils

class NearbyAudioFloatViewWrapper(private var context: Context) : KobaltDiView, KobaltView,
        AppForegroundManager.AppStateListener, AudioMatchDiModule {

    override val kobaltViewId: String
        get() = "NearbyAudioFloatManager"
    /**
     * getLifecycle returns this registry, so lifecycle-bound subscriptions such as the one made in
     * the viewModel delegate follow the float's attach and detach events rather than any
     * activity's.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    /**
     * The init block is the first reader, which runs after floatView's initializer has already
     * moved the registry to CREATED, because properties initialize in declaration order.
     */
    private val viewModel: AudioMatchViewModel by lifecycleAwareLazy(this) {
        diComponent.getViewModel(klass = AudioMatchViewModel::class, parameters = null).apply {
            subscribeWithLifecycle(this@NearbyAudioFloatViewWrapper) {
                // Every view-model state change is forwarded to postInvalidate.
                postInvalidate()
            }
        }
    }

    private var matchCallback: AudioMatchView? = null
    private var chatCallback: AudioChatView? = null
    /**
     * Becomes true only after a dialog is actually shown by one of the two BaseActivity types, and
     * each dialog's dismiss listener resets it; while true, body and close taps on the float
     * return early so confirm dialogs do not stack.
     */
    private var dialogShowing: Boolean = false
    /**
     * Last countdown value from updateCountdown in milliseconds, read by onCloseClick for the
     * close log.
     */
    var matchTimeMillis: Long = 0

    private val floatView: NearbyAudioFloatView = NearbyAudioFloatView(context).apply {
        callBack = object : FloatCallback {
            override fun onAttached() {
                isRunning = true
                // bindCallbacks creates and registers each callback only when its field is still
                // null.
                bindCallbacks()
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            override fun onDetached() {
                isRunning = false
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                // Unregisters the exact instances that bindCallbacks registered; the fields
                // themselves keep their values.
                matchCallback?.let { NearbyAudioManager.clearMatchView(it) }
                chatCallback?.let { NearbyAudioManager.clearChatView(it) }
            }

            override fun onChildClick() {
                if (dialogShowing) {
                    return
                }

                // With no current activity the tap does nothing.
                MomoUtils.getCurrentActivity()?.let {
                    NearbyAudioOpenHelper.openMatchPage(it)
                }
            }

            override fun onCloseClick() {
                if (dialogShowing) {
                    return
                }
                // Logs whole seconds after clamping to at least 1 ms: 12500 gives "12", and 0
                // becomes 1 and then "0", so the clamp only changes negative inputs.
                ServiceLocator.get(AudioMatchLogger::class.java)
                    .logListClose((Math.max(matchTimeMillis, 1L) / 1000L).toString())
                // The accelerating prompt, saying a failed match uses no speed-up card, is shown
                // only when speed-up is enabled and isAccelerating holds; otherwise the prompt
                // asks whether to give up matching.
                MomoUtils.getCurrentActivity()?.let { activity ->
                    val content = if (AudioMatchConfig.isSpeedEnabled && isAccelerating()) {
                        "正在为你加速中\n匹配失败不消耗加速卡"
                    } else {
                        "要放弃连麦匹配吗？"
                    }
                    // The first button ends the match as QUIT_MATCHING_BY_ME; the second only
                    // closes the dialog.
                    val dialog = CommonDialog.makeConfirm(activity,
                            content, "放弃", "再等等",
                            { dialog, _ ->
                                dialog.dismiss()
                                NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
                            },
                            { dialog, _ -> dialog.dismiss() }).apply {
                        setCanceledOnTouchOutside(false)
                        // Clears the flag however the dialog closes, since tapping outside is
                        // disabled and a button is the normal way out.
                        setOnDismissListener { dialogShowing = false }
                    }
                    // Two different BaseActivity types are checked; any other activity gets no
                    // dialog and the flag stays false, and return leaves onCloseClick entirely
                    // because let is inline.
                    if (activity is BaseActivity) {
                        if (activity.isFinishing) {
                            return
                        }
                        activity.showDialog(dialog)
                        dialogShowing = true
                    }
                    if (activity is com.talvetra.momo.android.activity.BaseActivity) {
                        if (activity.isFinishing) {
                            return
                        }
                        activity.showDialog(dialog)
                        dialogShowing = true
                    }
                }
            }
        }
        // Runs during construction, so the registry is CREATED before init subscribes and long
        // before onAttached sends ON_RESUME.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    init {
        // Both handlers toast the cancellation; the first ends the chat unconditionally, while the
        // trailing one ends it only if the manager is still matching or in the match-failed state.
        viewModel.asyncSubscribe(NearbyAudioState::quitMatchingRequest, uniqueOnly(), {
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
            Toaster.show("连麦已取消")
        }) {
            if (NearbyAudioManager.isMatching() || NearbyAudioManager.isMatchFailed()) {
                NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
            }
            Toaster.show("连麦已取消")
        }
        // 自己公开身份后，更新双方的公开状态
        viewModel.asyncSubscribe(NearbyAudioState::publicIdentityRequest, uniqueOnly()) {
            Toaster.show("身份公开，对方能看到你的个\n人主页了")
            // Only these two waiting states move, WAIT_CONNECT to WAIT_OPPOSITE_PUBLIC and
            // WAIT_RE_MATCH to WAIT_EVENTS; every other chat state is left unchanged.
            if (NearbyAudioManager.getChatStatus() == TimedWaitState.WAIT_CONNECT) {
                NearbyAudioManager.updateChatState(TimedWaitState.WAIT_OPPOSITE_PUBLIC)
            } else if (NearbyAudioManager.getChatStatus() == TimedWaitState.WAIT_RE_MATCH) {
                NearbyAudioManager.updateChatState(TimedWaitState.WAIT_EVENTS)
            }
        }
    }

    /**
     * Reads only AudioMatchState.state and is used only to pick the close-dialog prompt.
     */
    private fun isAccelerating(): Boolean {
        return AudioMatchState.state == AudioMatchState.typeChatting
    }

    private fun cancelMatchInViewModel() {
        viewModel.quitMatching()
    }

    /**
     * Null checks keep each callback created and registered at most once per wrapper instance.
     */
    private fun bindCallbacks() {
        if (matchCallback == null) {
            matchCallback = object : AudioMatchView {
                override fun showCountdown(totalCutdown: Long) {
                }

                override fun updateCountdown(countDown: Long) {
                    // Stores the raw milliseconds before formatting, so the close log can reuse
                    // them.
                    matchTimeMillis = countDown
                    val state = NearbyAudioManager.currentState() as? MatchingState
                    // A MatchingState with isAccelerating shows the accelerating label, and
                    // anything else shows the matching label. For example, 12500 becomes "匹配中12s".
                    if (state != null && state.isAccelerating()) {
                        floatView.setTime("加速中" + countDown / 1000 + "s")
                    } else {
                        floatView.setTime("匹配中" + countDown / 1000 + "s")
                    }
                }

                override fun showMatching() {
                    FloatWindowManager.dismiss(true)
                }

                // Starts the chat screen from whatever activity is current; with none, nothing
                // opens.
                override fun onChatStart() {
                    MomoUtils.getCurrentActivity()?.let {
                        it.startActivity(Intent(it, NearbyAudioChatActivity::class.java))
                    }
                }

                override fun onChatEnd() {
                }

                override fun showError() {
                    // An error is treated as the other side quitting.
                    NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_OTHER)
                }

                override fun resetView() {
                }

                override fun refreshUi() {
                    dismissFloat()
                }

                override fun hideMatching() {
                    cancelMatchInViewModel()
                }
            }
            matchCallback?.let { NearbyAudioManager.setMatchView(it) }
        }
        if (chatCallback == null) {
            chatCallback = object : AudioChatView {
                // Last value passed to showStatus; the invite logs report it divided by 1000, so
                // 65000 is logged as "65".
                var elapsedTime = 0
                override fun showStatus(statusText: Int) {
                    elapsedTime = statusText
                    floatView.setTime(TimeFormatUtils.formatDuration(elapsedTime))
                }

                override fun showLoading() {
                    floatView.refreshState()
                }

                override fun hideLoading() {
                    MomoUtils.getCurrentActivity()?.let {
                        // The first button declines and logs "not_public"; the second calls
                        // fetchPublicIdentity and logs "public", both using the remote id or an
                        // empty string.
                        val dialog = CommonDialog.makeConfirm(
                                it,
                                "对方觉得聊的很投机，邀请你公开身份展示更多资料",
                                "暂不公开", "公开身份",
                                { dialog, _ ->
                                    dialog.dismiss()
                                    ServiceLocator
                                            .get(AudioMatchLogger::class.java)
                                            .logInvitePublic(AudioMatchState.chatInfo?.remote?.momoId.orEmpty(), (elapsedTime / 1000).toString(), "not_public")
                                },
                                { dialog, _ ->
                                    viewModel.fetchPublicIdentity()
                                    dialog.dismiss()
                                    ServiceLocator
                                            .get(AudioMatchLogger::class.java)
                                            .logInvitePublic(AudioMatchState.chatInfo?.remote?.momoId.orEmpty(), (elapsedTime / 1000).toString(), "public")
                                }).apply {
                            setCanceledOnTouchOutside(false)
                            setOnDismissListener { dialogShowing = false }
                        }


                        if (it is BaseActivity) {
                            if (it.isFinishing) {
                                return
                            }
                            it.showDialog(dialog)
                            dialogShowing = true
                        }
                        if (it is com.talvetra.momo.android.activity.BaseActivity) {
                            if (it.isFinishing) {
                                return
                            }
                            it.showDialog(dialog)
                            dialogShowing = true
                        }
                        // Reached whenever the activity is not a finishing BaseActivity of either
                        // type, including activities of neither type that showed no dialog.
                        ServiceLocator
                                .get(AudioMatchLogger::class.java)
                                .logInviteShown(AudioMatchState.chatInfo?.remote?.momoId.orEmpty(), (elapsedTime / 1000).toString())
                    }
                }

                // closeDialog is called only for the framework BaseActivity; the float is
                // dismissed even when no activity is current.
                override fun onMatchSuccess() {
                    MomoUtils.getCurrentActivity()?.let {
                        if (it is BaseActivity) {
                            it.closeDialog()
                        }
                        it.startActivity(Intent(it, AudioChatOverActivity::class.java))
                    }
                    FloatWindowManager.dismiss(true)
                }

                override fun onMatchFail() {
                    // Marks the float with the remote avatar and an "other side went public" label
                    // before asking; the view button reads 看她资料 only when sex is exactly "F",
                    // otherwise 看他资料.
                    floatView.showCaller(AudioMatchState.chatInfo?.remote?.avatar ?: "", "对方已公开")
                    MomoUtils.getCurrentActivity()?.let {
                        val dialog = CommonDialog.makeConfirm(
                                it,
                                "对方公开了身份，点击头像可查看个人页及更多资料",
                                "暂不查看", if (AudioMatchState.chatInfo?.remote?.sex == "F") "看她资料" else "看他资料",
                                { dialog, _ -> dialog.dismiss() },
                                { dialog, _ ->
                                    AudioMatchState.chatInfo?.remote?.actionGoto?.let { actionGoto ->
                                        ChatImageLoader.create(actionGoto, it).execute()
                                    }
                                    dialog.dismiss()
                                }).apply {
                            setCanceledOnTouchOutside(false)
                            setOnDismissListener { dialogShowing = false }
                        }
                        if (it is BaseActivity) {
                            if (it.isFinishing) {
                                return
                            }
                            it.showDialog(dialog)
                            dialogShowing = true
                        }
                        if (it is com.talvetra.momo.android.activity.BaseActivity) {
                            if (it.isFinishing) {
                                return
                            }
                            it.showDialog(dialog)
                            dialogShowing = true
                        }

                    }
                }

                override fun showToast(msg: String) {
                    // msg is not used; the float instead shows the avatar with a "both sides
                    // public" label.
                    floatView.showCaller(AudioMatchState.chatInfo?.remote?.avatar ?: "", "双方已公开")
                }

                override fun clearView() {
                    dismissFloat()
                }
            }
            chatCallback?.let { NearbyAudioManager.setChatView(it) }
        }
    }

    /**
     * Set by the float's attach and detach callbacks, so it mirrors whether the float is in a
     * window.
     */
    var isRunning: Boolean = false

    override fun getScopeKey(): String {
        return "NearbyAudioFloatViewWrapper"
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun invalidate() {
    }

    /**
     * 进入应用时显示悬浮窗
     */
    override fun onAppEnter() {
        floatView.visibility = View.VISIBLE
    }

    /**
     * 离开应用时隐藏悬浮窗
     */
    override fun onAppExit() {
        // Leaving the app both hides the float and asks the manager to stop any active session.
        floatView.visibility = View.GONE
        NearbyAudioManager.stopIfActive()
    }

    /**
     * 展示悬浮窗
     */
    fun showFloat(fromBackground: Boolean) {
        try {
            // The first flag is the inverse of fromBackground; both go to updateState.
            floatView.updateState(!fromBackground, fromBackground)
            // Registered under the class's simple name, the same key dismissFloat removes.
            AppForegroundManager.addListener(NearbyAudioFloatViewWrapper::class.java.simpleName, this)
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so if updateState throws, the foreground
            // listener is not added.
            MDLog.printErrStackTrace("momo", e)
        }

    }

    /**
     * 关闭悬浮窗
     */
    fun dismissFloat() {
        // The exit animation is posted to the view's queue and runs later on the UI thread, while
        // the listener is removed right away.
        floatView.post { floatView.playExitAnimation() }
        AppForegroundManager.removeListener(NearbyAudioFloatViewWrapper::class.java.simpleName)
    }



}
