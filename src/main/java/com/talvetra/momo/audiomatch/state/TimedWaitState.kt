/*
 * Waiting phase of a match. On creation it takes a full wake lock, starts a one-second counter
 * reported to the manager in milliseconds, arms a timeout that sends message 300, and posts a
 * homeSquare_refresh event to lua. onExit stops the counter and releases the lock. stage holds one
 * of five stage constants, and the WAIT_ aliases reuse the same values 0 to 4.
 */
package com.talvetra.momo.audiomatch.state

import android.content.Context
import android.os.PowerManager
import com.talvetra.framework.statemachine.BaseState
import com.talvetra.mmutil.app.AppContext
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.globalevent.GlobalEventManager
import java.util.Timer
import java.util.TimerTask

/**
 * 路由状态-计时状态
 */
class TimedWaitState(stateMachine: NearbyAudioManager) : MatchingBaseState(stateMachine) {
    //外显阶段
    var stage: Int = STATE_IDLE

    /**
     * Seconds since creation, incremented on the Timer thread and reset to 0 on exit.
     */
    var elapsedSeconds = 0
    //计时器
    private var timer: Timer? = null
    //屏幕唤醒锁
    private var wakeLock: PowerManager.WakeLock? = null

    companion object {
        //等待开始
        val STATE_IDLE = 0
        //搜索匹配中
        val STATE_SEARCHING = 1
        //连接对方
        val STATE_CONNECTING = 2
        //已经接通
        val STATE_CONNECTED = 3
        //结束
        val STATE_ENDED = 4

        /**
         * Each alias shares a stage value, so WAIT_CONNECT equals STATE_IDLE (0) and WAIT_EVENTS
         * equals STATE_ENDED (4); a stage value alone cannot tell them apart.
         */
        val WAIT_CONNECT = STATE_IDLE
        val WAIT_RE_MATCH = STATE_SEARCHING
        val WAIT_BOTH_PUBLIC = STATE_CONNECTING
        val WAIT_OPPOSITE_PUBLIC = STATE_CONNECTED
        val WAIT_EVENTS = STATE_ENDED
    }

    init {
        acquireWakeLock()
        //初始化计时器
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Incremented on the Timer thread; the main-thread post reads it later and
                // multiplies by 1000, so 4 becomes 4000 ms.
                elapsedSeconds++
                MainThreadExecutor.post(object : Runnable {
                    override fun run() {
                        stateMachine.onChatCountdown(elapsedSeconds * 1000)
                    }
                })
            }
        }, 1000, 1000)
        //超时检测
        startTimeout(AudioMatchState.timeout, 0, object : BaseState.TimeoutListener {
            override fun onCancel() {
            }

            override fun onTimeout(time: Long) {
                sendMessage(300)
            }
        }, true)
        //通知lua刷新homeSquare
        GlobalEventManager.getInstance().sendEvent(GlobalEventManager.Event("homeSquare_refresh").dst("lua").src("native"))
    }

    override fun getStateId(): Int = hashCode()

    override fun onExit() {
        super.onExit()
        //清除计时器
        timer?.cancel()
        elapsedSeconds = 0
        // Releases the lock taken when the state was created.
        releaseWakeLock()
    }

    private fun acquireWakeLock() {
        // The null check keeps repeated calls from creating a second lock.
        if (wakeLock == null) {
            val pm = AppContext.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, javaClass.canonicalName)
            wakeLock?.acquire()
        }
    }

    private fun releaseWakeLock() {
        // Releases only a held lock, then clears the field so a later acquireWakeLock can take a
        // fresh one.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
            wakeLock = null
        }
    }
}
