/*
 * Stand-in for the app's voice/video engine session (an RTC engine, not to be had here). It keeps
 * the session's state and the audio routing through Android's AudioManager, and reports its
 * callbacks as the engine would; no audio is sent or received. Joining a channel succeeds when
 * the subclass has one (the join success is reported on the main thread); the other callbacks
 * come only from whoever plays the engine's part.
 */
package com.talvetra.momo.media;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.videochat.BusinessType;
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLivePushType;

public abstract class MomoMediaBase {
    private boolean inRoom;

    protected abstract boolean isEnabled();

    public abstract BusinessType getBusinessType();

    public abstract String getMediaTag();

    public abstract int getProductType();

    public abstract String getAppId();

    public abstract String getChannelId();

    public abstract String getChannelKey();

    public abstract int getUid();

    public abstract String getMediaAppId();

    public abstract String getMediaAppKey();

    public abstract String getServiceName();

    public abstract Activity getHostActivity();

    public abstract String getRtcToken();

    public abstract boolean hasChannel();

    public abstract String getRoomTag();

    public abstract void onStreamReady();

    /** Joins the channel; false when the session is off or has no channel. */
    public boolean joinChannel() {
        if (!isEnabled() || !hasChannel()) {
            return false;
        }
        inRoom = true;
        String channel = getChannelId();
        long uid = getUid();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (inRoom) {
                onJoinSuccess(channel, uid, MMLivePushType.AUDIO);
            }
        });
        return true;
    }

    public void leaveRoom() {
        inRoom = false;
    }

    public void release() {
        inRoom = false;
    }

    public boolean isSelf(long uid) {
        return uid == getUid();
    }

    public void enableSpeaker(boolean enable) {
        MomoUtils.getAudioManager().setSpeakerphoneOn(enable);
    }

    /** Sets the audio mode (an AudioManager MODE_ value) for the call. */
    public void setAudioMode(Activity activity, int mode) {
        AudioManager audioManager = MomoUtils.getAudioManager();
        audioManager.setMode(mode);
    }

    public void onReconnectTimeout() {
    }

    public void onAudioData(int uid, int type, byte[] data) {
    }

    public void onJoinFailed(String channel, long code) {
    }

    public void onUserOffline(long uid, int reason, MMLivePushType type) {
    }

    public void onMicStateChanged(boolean enable) {
    }

    public void onUserJoinedChannel(String channel, long uid, MMLivePushType type) {
    }

    public void onJoinSuccess(String channel, long uid, MMLivePushType type) {
    }

    public void onNetworkError(MMLivePushType type, int err, int stats) {
    }

    public void onAudioVolumeUpdate(AudioVolumeWeight[] weights, int totalVolume) {
    }

    public void onBusinessError(BusinessType type, int stats, int err) {
    }

    public void bindRemoteView(long uid, SurfaceView surfaceView, int zOrderMediaOverlay, int mode) {
    }
}
