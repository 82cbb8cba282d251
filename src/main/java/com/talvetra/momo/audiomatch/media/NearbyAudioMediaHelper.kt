/*
 * Adapts the shared media base class to nearby voice chat. Connection parameters come from a
 * NearbyAudioConfig passed to setConfig. Engine callbacks update a few call-state flags and are
 * relayed to the rest of the app as local broadcasts. Join success or a remote user joining marks
 * the call active. A remote user going offline, or a direct leaveChannel call, tears the session
 * down on the main thread and resets the audio route to the speaker. switchAudioRoute chooses
 * between earpiece, headset and speaker only while a chat is in progress, and a single shared
 * instance comes from getInstance.
 */
package com.talvetra.momo.audiomatch.media

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.SurfaceView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cosmos.mdlog.MDLog
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.mmutil.StringUtils
import com.talvetra.mmutil.log.ALog
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.audiomatch.AudioMatchConfig
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.model.NearbyAudioConfig
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.media.MomoMediaBase
import com.talvetra.momo.quickchat.single.manager.SingleChatManager
import com.talvetra.momo.universe.util.UniverseUtil
import com.talvetra.momo.videochat.BusinessType
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLivePushType
import kotlin.LazyThreadSafetyMode

class NearbyAudioMediaHelper : MomoMediaBase() {
    /**
     * Source of the app id, channel, key, uid and media credentials. While it is null the getters
     * below return empty strings and a uid of -1, and hasChannel reports false.
     */
    private var config: NearbyAudioConfig? = null

    //通话状态：1 空闲，2 通话中
    private var callState = 1
    private var userJoined = false
    private var audioEnabled = false
    private var channelJoined = false

    fun isWiredHeadsetConnected(): Boolean {
        val audioManager = MomoUtils.getAudioManager()
        return audioManager.isWiredHeadsetOn
    }

    fun isBluetoothConnected(): Boolean {
        return UniverseUtil.isBluetoothHeadsetOn()
    }

    public override fun isEnabled(): Boolean {
        return true
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.NearbyAudio
    }

    override fun getMediaTag(): String? {
        return "NearbyAudioChatMedia"
    }

    override fun getProductType(): Int {
        return 1
    }

    override fun getAppId(): String? {
        return config?.appId ?: ""
    }

    override fun getChannelId(): String? {
        return config?.channelId ?: ""
    }

    override fun getChannelKey(): String? {
        return config?.channelKey ?: ""
    }

    override fun getUid(): Int {
        return config?.uid ?:- 1
    }


    override fun getMediaAppId(): String? {
        return config?.mediaAppId ?: ""
    }

    override fun getMediaAppKey(): String? {
        return config?.mediaAppKey ?: ""
    }

    override fun getServiceName(): String? {
        return "nearbyvoice"
    }

    fun setConfig(config: NearbyAudioConfig?) {
        this.config = config
    }

    override fun getHostActivity(): Activity? {
        return null
    }

    override fun getRtcToken(): String? {
        return ""
    }

    /**
     * True only once a config with a non-empty channelId has been set.
     */
    override fun hasChannel(): Boolean {
        return !StringUtils.isEmpty(config?.channelId)
    }

    override fun onStreamReady() {

    }

    /**
     * Connection-loss and network-error toasts appear only in debug builds; otherwise only the
     * base class handling runs.
     */
    override fun onReconnectTimeout() {
        super.onReconnectTimeout()
        if (ALog.isDebug) {
            Toaster.show("onConnectionLost")
        }
    }

    override fun onAudioData(i: Int, type: Int, data: ByteArray) {
        super.onAudioData(i, type, data)
    }

    /**
     * The failure broadcast carries no extras; the failure string and code reach only the base
     * class.
     */
    override fun onJoinFailed(s: String?, i: Long) {
        super.onJoinFailed(s, i)
        LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication())
            .sendBroadcast(Intent("action.nearby.audio.user.join.fail"))
    }

    /**
     * Only a remote user going offline ends the session: its uid is broadcast as the "uid" extra
     * and then leaveChannel runs. The local user's own offline event goes only to the base class.
     */
    override fun onUserOffline(i: Long, i1: Int, type: MMLivePushType?) {
        super.onUserOffline(i, i1, type)
        if (!isSelf(i)) {
            val intent = Intent("action.nearbyaudio.user.offline")
            intent.putExtra("uid", i)
            LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication())
                .sendBroadcast(intent)
            leaveChannel()
        }
    }

    /**
     * Keeps audioEnabled in step with the microphone, so isAudioEnabled reflects the latest mic
     * change.
     */
    override fun onMicStateChanged(enable: Boolean) {
        super.onMicStateChanged(
            enable
        )
        audioEnabled = enable

    }

    override fun onUserJoinedChannel(channel: String?, uid: Long, type: MMLivePushType?) {
        super.onUserJoinedChannel(channel, uid, type)
        notifyUserJoined(uid)
    }

    /**
     * Marks the local join as an active call but, unlike notifyUserJoined, sends no broadcast.
     * Listeners hear of a connection only when a remote user joins.
     */
    override fun onJoinSuccess(channel: String?, uid: Long, type: MMLivePushType?) {
        super.onJoinSuccess(channel, uid, type)
        callState = 2
        userJoined = true
        audioEnabled = true
        channelJoined = true
    }

    override fun onNetworkError(errType: MMLivePushType?, err: Int, stats: Int) {
        super.onNetworkError(errType, err, stats)
        if (ALog.isDebug) {
            Toaster.show("声网错误$err")
        }
    }

    override fun onAudioVolumeUpdate(weights: Array<out AudioVolumeWeight>?, totalVolume: Int) {
        super.onAudioVolumeUpdate(weights, totalVolume)
        try {
            if (weights != null) {
                // Only the first two volume entries are examined. If either one's uid, compared as
                // text, equals the current user's momoid and its voicePitch exceeds
                // AudioMatchConfig.matchTimeout, NearbyAudioManager.currentMode is set to 0. Any
                // exception raised here is logged and swallowed.
                if ((weights!!.isNotEmpty() && weights!![0].uid.toString() == MomoUtils.getCurrentUser()?.momoid && weights!![0].voicePitch > AudioMatchConfig.matchTimeout )
                    || (weights!!.size >= 2 && weights!![1].uid.toString() == MomoUtils.getCurrentUser()?.momoid && weights!![1].voicePitch > AudioMatchConfig.matchTimeout )
                ) {
                    NearbyAudioManager.currentMode = 0
                }
            }
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioMediaHelper", e)

        }

    }

    /**
     * Every business error both shows a toast and broadcasts the internal-error action, whatever
     * the type or codes.
     */
    override fun onBusinessError(type: BusinessType, stats: Int, err: Int) {
        super.onBusinessError(type, stats, err)
        Toaster.show("出现异常 请重新尝试发起")
        LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication())
            .sendBroadcast(Intent("action.nearbyaudio.internal.error"))

    }

    /**
     * Does nothing unless NearbyAudioManager reports a chat in progress.
     */
    fun switchAudioRoute(speaker: Boolean) {
        if (!NearbyAudioManager.isChatting()) {
            return
        }
        // The requested choice is stored even when a headset overrides it.
        AudioMatchState.infoReady = speaker
        // A connected wired or Bluetooth headset always beats the speaker request. For example,
        // speaker = true with Bluetooth connected gives false, so the route switches to
        // communication mode with SCO started.
        val useSpeaker = !isWiredHeadsetConnected() && !isBluetoothConnected() && speaker
        applyAudioRoute(useSpeaker)
        // The system route is set first, then the engine's speaker flag; a failure in the engine
        // call is logged without undoing the system change.
        try {
            enableSpeaker(useSpeaker)
        } catch (e: Exception) {
            MDLog.printErrStackTrace("momo", e)
        }
    }

    /**
     * Speaker output uses MODE_NORMAL and turns Bluetooth SCO off. Otherwise MODE_IN_COMMUNICATION
     * is used, and SCO starts only when a Bluetooth headset is present. AudioManager errors are
     * logged and ignored.
     */
    private fun applyAudioRoute(speaker: Boolean) {
        try {
            val audioManager = MomoUtils.getAudioManager()
            audioManager.isSpeakerphoneOn = speaker
            if (speaker) {
                audioManager.setMode(AudioManager.MODE_NORMAL)
                audioManager.setBluetoothScoOn(false)
                audioManager.stopBluetoothSco()
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
                if (isBluetoothConnected()) {
                    audioManager.setBluetoothScoOn(true)
                    audioManager.startBluetoothSco()
                }
            }
        } catch (e: Exception) {
            MDLog.printErrStackTrace("momo", e)
        }
    }

    fun notifyPhoneInterrupt() {
        val intent = Intent("action.nearbyaudio.phone.interrupt")
        LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication()).sendBroadcast(intent)
    }

    fun setAudioScene(audioScene: Int) {
        // An audioScene of 1 selects mode 0, and any other value selects mode 3, both applied to
        // the current activity.
        if (audioScene ==1) {
            setAudioMode(MomoUtils.getCurrentActivity(), 0)
        }else{
            setAudioMode(MomoUtils.getCurrentActivity(), 3)

        }
    }

    /**
     * True from join success or a remote join until leaveChannel runs on the main thread.
     */
    fun isInCall(): Boolean {
        return callState != 1
    }

    fun isAudioEnabled(): Boolean {
        return audioEnabled
    }

    /**
     * 语音接通广播
     */
    private fun notifyUserJoined(uid: Long) {
        callState = 2
        userJoined = true
        audioEnabled = true
        channelJoined = true
        val intent = Intent("action.nearby.audio.user.join.success")
        intent.putExtra("uid", uid)
        LocalBroadcastManager.getInstance(MomoUtils.getMomoApplication()).sendBroadcast(intent)
    }

    /**
     * The flags are cleared at once on the calling thread, but teardown runs only on the main
     * thread. From a background thread the call re-posts itself, so callState stays 2 and isInCall
     * stays true until the posted call runs.
     */
    fun leaveChannel() {
        userJoined = false
        channelJoined = false
        audioEnabled = false

        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.post { this@NearbyAudioMediaHelper.leaveChannel() }
            return
        }

        // Teardown order: the single-chat manager, then the room, then the audio route back to
        // speaker, then the idle state, and last the base release().
        SingleChatManager.getInstance().release()
        leaveRoom()
        applyAudioRoute(true)

        callState = 1
        release()
    }

    override fun bindRemoteView(
        uid: Long,
        surfaceView: SurfaceView,
        zOrderMediaOverlay: Int,
        mode: Int
    ) {
        super.bindRemoteView(uid, surfaceView, zOrderMediaOverlay, mode)
    }

    override fun getRoomTag(): String? {
        return ""
    }

    companion object {
        /**
         * Built on the first getInstance call under a lock, so concurrent first callers share one
         * instance.
         */
        private val lazyInstance: Lazy<NearbyAudioMediaHelper> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                NearbyAudioMediaHelper()
            }
        fun getInstance(): NearbyAudioMediaHelper = lazyInstance.value
    }
}
