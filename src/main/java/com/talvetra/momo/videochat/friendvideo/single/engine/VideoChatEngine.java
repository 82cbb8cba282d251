/*
 * Stand-in for the friend call's RTC engine (an RTC engine and the camera are not rebuilt here): it
 * keeps whether the channel is joined, which remote users are in it and the speaker setting, and
 * gives plain views for the local preview and each remote user. No media flows.
 */
package com.talvetra.momo.videochat.friendvideo.single.engine;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.TextureView;

import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatReceiver;

import java.util.HashMap;
import java.util.Map;

public class VideoChatEngine {
    private static VideoChatEngine instance;

    private boolean channelJoined;
    private boolean speakerOn;
    private TextureView localView;
    private final Map<Integer, SurfaceView> remoteViews = new HashMap<>();

    public static synchronized VideoChatEngine getInstance() {
        if (instance == null) {
            instance = new VideoChatEngine();
        }
        return instance;
    }

    /** Drops the engine and all it kept. */
    public static synchronized void release() {
        instance = null;
    }

    /** Leaves the channel of the call. */
    public static synchronized void stopChat() {
        if (instance != null) {
            instance.channelJoined = false;
            instance.remoteViews.clear();
        }
    }

    public synchronized void joinChannel() {
        channelJoined = true;
    }

    public synchronized boolean isChannelJoined() {
        return channelJoined;
    }

    /** What the RTC SDK reports when a remote user joins the channel. */
    public void onUserJoined(int uid) {
        synchronized (this) {
            remoteViews.put(uid, new SurfaceView(MomoUtils.getAppContext()));
        }
        MomoUtils.getAppContext().sendBroadcast(new Intent(FriendQChatReceiver.ACTION_USER_JOIN));
    }

    public synchronized boolean hasRemoteUser(int uid) {
        return remoteViews.containsKey(uid);
    }

    public synchronized SurfaceView getRemoteView(int uid) {
        return remoteViews.get(uid);
    }

    public synchronized TextureView getLocalView() {
        if (localView == null) {
            localView = new TextureView(MomoUtils.getAppContext());
        }
        return localView;
    }

    /** No camera here: the preview surface is not drawn to. */
    public void setLocalSurface(SurfaceTexture surface, int width, int height, boolean mirror) {
    }

    /** No camera here: there is no video to stop sending. */
    public void muteVideo(boolean mute) {
    }

    public synchronized void setSpeakerOn(boolean on) {
        speakerOn = on;
    }

    public synchronized boolean isSpeakerOn() {
        return speakerOn;
    }
}
