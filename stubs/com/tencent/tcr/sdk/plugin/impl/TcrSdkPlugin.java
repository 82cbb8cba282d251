/*
 * Stand-in for the cloud-streaming SDK's plug-in (streaming, decoding and rendering are not rebuilt here). TcrSdk
 * finds it by name and calls its static methods by reflection. Its session keeps what it is given and tells its
 * observer of its state: STATE_INITED with the client session when created, STATE_CONNECTED once started with a
 * server session, STATE_CLOSED on release; no stream is ever received.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.content.Context;
import android.opengl.EGLContext;
import android.text.TextUtils;

import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.AudioSink;
import com.tencent.tcr.sdk.api.CustomDataChannel;
import com.tencent.tcr.sdk.api.Gamepad;
import com.tencent.tcr.sdk.api.Keyboard;
import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionConfig;
import com.tencent.tcr.sdk.api.TouchScreen;
import com.tencent.tcr.sdk.api.VideoSink;
import com.tencent.tcr.sdk.api.data.MultiUser;
import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.api.view.TcrRenderView$TcrRenderViewType;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class TcrSdkPlugin {
    private static EGLContext sEglContext;
    private static boolean sInited;

    private TcrSdkPlugin() {
    }

    public static void init() {
        sInited = true;
    }

    public static TcrSession createTcrSession(TcrSessionConfig config, String pluginVersion) {
        return sInited ? new Session(config) : null;
    }

    public static TcrRenderView createTcrRenderView(Context context, TcrSession session,
            TcrRenderView$TcrRenderViewType type) {
        TcrRenderView view = new TcrRenderView(context, type);
        session.setRenderView(view);
        return view;
    }

    public static EGLContext getEGLContext() {
        return sEglContext;
    }

    public static void setEGLContext(EGLContext context) {
        sEglContext = context;
    }

    static final class Session implements TcrSession {
        private final TcrSessionConfig mConfig;
        private final String mRequestId = UUID.randomUUID().toString();
        private TcrRenderView mRenderView;
        private boolean mReleased;

        Session(TcrSessionConfig config) {
            mConfig = config;
            notify(Event.STATE_INITED, "client-session-" + mRequestId);
        }

        private void notify(Event event, Object params) {
            if (mConfig.observer != null) {
                mConfig.observer.onEvent(event, params);
            }
        }

        @Override public void setRenderView(TcrRenderView view) {
            mRenderView = view;
        }

        @Override public void setVideoSink(VideoSink videoSink) {
        }

        @Override public void setAudioSink(AudioSink audioSink) {
        }

        @Override public boolean start(String launchParams) {
            if (mReleased || TextUtils.isEmpty(launchParams)) {
                return false;
            }
            notify(Event.STATE_CONNECTED, null);
            return true;
        }

        @Override public Mouse getMouse() {
            return new Mouse() { };
        }

        @Override public TouchScreen getTouchScreen() {
            return new TouchScreen() { };
        }

        @Override public Keyboard getKeyboard() {
            return new Keyboard() { };
        }

        @Override public Gamepad getGamepad() {
            return new Gamepad() { };
        }

        @Override public void setRemoteDesktopResolution(int width, int height) {
        }

        @Override public void setRemoteVideoProfile(int width, int height, int frameRate,
                AsyncCallback<String> asyncCallback) {
            asyncCallback.onFailure(-1, "no stream");
        }

        @Override public void restartCloudApp() {
        }

        @Override public String getRequestId() {
            return mRequestId;
        }

        @Override public void requestChangeSeat(String platformUid, MultiUser.Role role, int seatId,
                AsyncCallback<Void> callback) {
            callback.onFailure(-1, "no room");
        }

        @Override public void changeSeat(String platformUid, MultiUser.Role role, int seatId,
                AsyncCallback<Void> callback) {
            callback.onFailure(-1, "no room");
        }

        @Override public void setMicMute(String platformUid, int muteValue, AsyncCallback<Void> callback) {
            callback.onFailure(-1, "no room");
        }

        @Override public void syncRoomInfo() {
        }

        @Override public void setDisableCloudInput(boolean disable) {
        }

        @Override public void pauseStreaming() {
        }

        @Override public void resumeStreaming() {
        }

        @Override public CustomDataChannel createCustomDataChannel(int traceProtocol,
                CustomDataChannel.Observer customDataObserver) {
            return null;
        }

        @Override public void setLocalVideoProfile(int width, int height, int fps, int minBitrate, int maxBitrate,
                boolean isFrontCamera) {
        }

        @Override public void pasteText(String text) {
        }

        @Override public void sendCustomAudioData(ByteBuffer buffer, long timestamp) {
        }

        @Override public void setEnableAudioPlaying(boolean enablePlaying) {
        }

        @Override public void setRemoteAudioPlayProfile(float delay) {
        }

        @Override public void setEnableLocalAudio(boolean enable) {
        }

        @Override public void setEnableLocalVideo(boolean enable) {
        }

        @Override public void release() {
            if (!mReleased) {
                mReleased = true;
                mRenderView = null;
                notify(Event.STATE_CLOSED, null);
            }
        }
    }
}
