/*
 * Runs the matching phase. It keeps a one-second counter reported to the manager, heartbeat ticks
 * on the main thread, a ten-second switch from a fast to a regular heartbeat schedule, and a
 * looping matching tune. Construction starts the counter and heartbeats, and arms a timeout whose
 * expiry records a heartbeat and sends message 200. onExit cancels the timer, the tune, the
 * heartbeat subscription and the delayed switch. Nothing in this class calls playMatchingTune.
 */
package com.talvetra.momo.audiomatch.state

import android.media.AudioManager
import android.text.TextUtils
import com.cosmos.mdlog.MDLog
import com.talvetra.framework.statemachine.BaseState
import com.talvetra.mmutil.FileUtil
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.momo.audio.IAudioPlayer
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.universe.phonograph.audio.AudioFileManager
import com.talvetra.momo.universe.phonograph.audio.DownloadCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 路由状态-开始匹配，计时、定时心跳、播放匹配铃声
 */
class MatchingState(stateMachine: NearbyAudioManager) : MatchingBaseState(stateMachine) {

    /**
     * Seconds counted by TickTask since the last startHeartbeat; it is reset to 0 there and on
     * exit.
     */
    var elapsedSeconds = 0
    private var timer: Timer? = null
    private var subscription: Disposable? = null

    //匹配铃声url
    private val audioUrl = "https://s.momocdn.com/s1/u/egfgahdag/matching_audio.mp3"

    //延时任务的标签
    private val refreshTitleTag = "MatchingState_TAG_REFRESH_TITLE"
    private var audioPlayer: IAudioPlayer = IAudioPlayer.create(false, IAudioPlayer.PlayFormat.MP3)

    /**
     * Set false whenever heartbeats restart and true once the ten-second fast phase ends.
     */
    var timeoutHit = false
    //是否已触发心跳
    private val heartbeatReceived = AtomicBoolean()

    init {
        startHeartbeat()
        startTimeout(AudioMatchState.timeout, 0, object : BaseState.TimeoutListener {
            override fun onCancel() {
            }

            override fun onTimeout(time: Long) {
                // Records that the timeout fired; isHeartbeatReceived reads this flag.
                heartbeatReceived.set(true)
                MDLog.i("NearbyAudioConstants", "发送心跳=$time")
                sendMessage(200)
            }
        }, true, AudioMatchState.ratio)

    }

    /**
     * Replaces any running heartbeat stream. Immediate mode emits 0 at 3 s and 1 at 6 s, then
     * completes. Regular mode emits every 3 s with no end, mapped to 2, 3, 4 and so on, so tick
     * numbers continue after the fast burst.
     */
    private fun scheduleHeartbeat(immediate: Boolean) {
        // The old stream is disposed first so two streams never tick together.
        cancelSubscription()
        val flowable = if (immediate) {
            Observable.intervalRange(0, 2, 3, 3, TimeUnit.SECONDS)
        } else {
            Observable.interval(3, TimeUnit.SECONDS).map(AddTwoMapper)
        }
        // The interval counts on the computation scheduler and ticks are delivered on the main
        // thread. onTerminateDetach drops references to the consumer once the stream ends or is
        // disposed.
        subscription = flowable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).
                onTerminateDetach().subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        stateMachine.onHeartbeatTick(t)
                    }
                }, ErrorLogger, object : Action {
                    override fun run() {
                        // Only the finite immediate range reaches completion, which clears the
                        // subscription field.
                        cancelSubscription()
                    }
                })
    }

    private object AddTwoMapper : Function<Long, Long> {
        override fun apply(t: Long): Long = t + 2
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = MDLog.printErrStackTrace("MatchingState", throwable)
    }

    private fun cancelSubscription() {
        subscription?.dispose()
        subscription = null
    }

    override fun onExit() {
        super.onExit()
        //关闭匹配铃声
        timer?.cancel()
        elapsedSeconds = 0
        stopAudio()
        cancelSubscription()
        // Removes the pending ten-second switch so it cannot start a regular heartbeat after exit.
        MainThreadExecutor.cancelAllRunnables(refreshTitleTag)
    }

    //启动计时和心跳
    fun startHeartbeat() {
        // A previous Timer is cancelled so repeated calls never leave two counters incrementing
        // elapsedSeconds.
        timer?.cancel()
        timer = Timer()
        elapsedSeconds = 0
        // The first tick comes after 1 s, then one each second; after the third tick the manager
        // receives 3000 ms.
        timer?.schedule(TickTask(this), 1000, 1000)
        // Cancels any earlier ten-second switch before posting a new one.
        MainThreadExecutor.cancelAllRunnables(refreshTitleTag)
        timeoutHit = false
        scheduleHeartbeat(true)

        //10秒后切换为普通心跳
        MainThreadExecutor.postDelayed(refreshTitleTag, object : Runnable {
            override fun run() {
                // Fast ticks arrive at 3 s and 6 s before this runs; regular ticks then start 3 s
                // later with number 2.
                scheduleHeartbeat(false)
                timeoutHit = true
                stateMachine.notifyMatchEnd()

            }
        }, 10 * 1000L)
    }

    fun isAccelerating() = AudioMatchState.state == AudioMatchState.typeChatting

    //播放语音匹配
    fun playMatchingTune() {
        // Stops any current playback before choosing a source.
        stopAudio()
        val id = AudioFileManager.getFileName(audioUrl)
        // A downloaded tune plays at once if its file still exists, and nothing happens if the
        // file is missing. An undownloaded tune with a non-empty id is downloaded and played on
        // success.
        if (AudioFileManager.isDownloaded(id)) {
            //已经下载
            val file = AudioFileManager.getFile(id)
            if (FileUtil.exists(file)) {
                audioPlayer.setFile(file)
                audioPlayer.setStreamType(AudioManager.STREAM_MUSIC)
                audioPlayer.setPlayerListener(playerListener)
                audioPlayer.start3()
            }
        } else if (!TextUtils.isEmpty(id)) {
            //下载
            AudioFileManager.download(id, object : DownloadCallback {
                override fun onStart() {
                }

                override fun onSuccess(audioFile: File) {
                    // Checks exited because the download can finish after the state has been left.
                    if (!exited.get() && FileUtil.exists(audioFile)) {
                        audioPlayer.setFile(audioFile)
                        audioPlayer.setStreamType(AudioManager.STREAM_MUSIC)
                        audioPlayer.setPlayerListener(playerListener)
                        audioPlayer.start3()
                    }
                }

                override fun onFailed() {

                }

            })
        }
    }

    private val playerListener = object : IAudioPlayer.PlayerListener {
        override fun onStart() {

        }

        override fun onComplete() {
            // Restarts the tune on each completion, so it loops while the state has not been
            // exited.
            if (exited.get()) {
                return
            }
            audioPlayer.start3()
        }

        override fun onFinish() {
        }

        override fun onError(errCode: Int) {
        }
    }

    override fun getStateId(): Int = hashCode()

    fun isHeartbeatReceived(): Boolean {
        return heartbeatReceived.get()
    }

    /**
     * Returns true only if something was playing and was stopped.
     */
    fun stopAudio(): Boolean {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop()
            return true
        }
        return false
    }


    /**
     * Runs on the Timer thread: it increments the counter there and posts the value to the main
     * thread for the manager.
     */
    private class TickTask(private val outer: MatchingState) : TimerTask() {
        override fun run() {
            outer.elapsedSeconds++
            MainThreadExecutor.post(object : Runnable {
                override fun run() {
                    // Seconds become milliseconds, so 5 becomes 5000.
                    outer.stateMachine.startMatchTimer(outer.elapsedSeconds * 1000L)
                }
            })
        }
    }

}
