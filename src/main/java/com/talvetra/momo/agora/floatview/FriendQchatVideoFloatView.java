/*
 * Floating window shown while a friend quick chat runs outside its activity, presenting either a
 * small video view or an audio status row with the call duration. onEngineReady picks the layout
 * from the session's chat type and the manager's call state. It is called again through
 * releaseEngine whenever the call switches to audio or a remote user joins. Attaching registers a
 * chat callback and two broadcast receivers; detaching unregisters all three. A tap, or an
 * answered call with a joined channel, removes the window and reopens the chat activity.
 */
package com.talvetra.momo.agora.floatview;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.util.StringUtils;
import com.talvetra.momo.videochat.friendvideo.friend.AudioStateReceiver;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatInfo;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatReason;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatReceiver;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatManager;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatCallback;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatSession;
import com.talvetra.momo.videochat.friendvideo.single.ui.FriendQChatActivity;
import com.talvetra.momo.videochat.friendvideo.single.engine.VideoChatEngine;

import io.agora.rtc2.RtcEngine;

/**
 * 好友快聊悬浮窗
 */

public class FriendQchatVideoFloatView extends BaseVideoFloatView {
    private FrameLayout videoContainer;
    private LinearLayout audioContainer;
    private TextView videoDesc;
    private ImageView audioIcon;
    private TextView audioDesc;
    private FriendQChatReceiver chatReceiver;
    /**
     * Chat type copied from the session in onEngineReady: 0 for video, 1 for audio, -1 before the
     * first refresh; onTimeUpdate updates nothing while it is -1.
     */
    private int callType = -1;

    public FriendQchatVideoFloatView(Context context) {
        super(context);
    }

    private void showAudioConnecting() {
        audioDesc.setText("等待接通");
        audioIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_friend_chat_audio_float_connecting));
    }

    /**
     * Shows the elapsed duration once; onTimeUpdate keeps it current afterwards.
     */
    private void showAudioChatting() {
        audioDesc.setText(FriendQChatInfo.formatDuration(FriendQChatSession.getChatDuration()));
        audioIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_friend_chat_audio_float_chatting));
    }

    /**
     * Returns without change when the session has no chat info. The inviter sees their own camera
     * preview, while the invitee gets the audio-style row with a video connecting icon.
     */
    private void showVideoConnecting() {
        FriendQChatInfo info = FriendQChatSession.getChatInfo();
        if (info == null) {
            return;
        }
        if (info.isInviter) {
            videoContainer.removeAllViews();
            TextureView view = VideoChatEngine.getInstance().getLocalView();
            videoContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoDesc.setText("等待接听");
        } else {
            if (videoContainer.getVisibility() == View.VISIBLE) {
                videoContainer.setVisibility(View.GONE);
            }

            if (audioContainer.getVisibility() == View.GONE) {
                audioContainer.setVisibility(View.VISIBLE);
            }
            audioDesc.setText("等待接通");
            audioIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_friend_chat_vido_connecting));
        }
    }

    /**
     * uid stays -1 without chat info, and the remote uid is cast down to int.
     */
    private void showVideoRemote() {
        FriendQChatInfo info = FriendQChatSession.getChatInfo();
        int uid = -1;
        if (info != null) {
            uid = (int) info.remoteUid;
        }
        videoDesc.setText(FriendQChatInfo.formatDuration(FriendQChatSession.getChatDuration()));
        if (FriendQChatSession.hasRemoteUser()) {
            // The local surface is swapped for a new SurfaceTexture before the container is
            // filled, so only the remote view is placed in the window.
            VideoChatEngine.getInstance().setLocalSurface(new SurfaceTexture(0), 0, 0, true);
            videoContainer.removeAllViews();
            SurfaceView surfaceView = VideoChatEngine.getInstance().getRemoteView(uid);
            // The container was already emptied, so on this error the window shows no video.
            if (null == surfaceView || uid <= 0) {
                MDLog.e("FriendQuickChat", "FloatView showRemoteView error surfaceV= " + surfaceView + ", iud = " + uid);
                return;
            }
            surfaceView.setVisibility(View.VISIBLE);
            videoContainer.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With no remote user yet, the local camera preview fills the window.
            videoContainer.removeAllViews();
            TextureView textureView = VideoChatEngine.getInstance().getLocalView();
            videoContainer.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * The float window is removed first, through the application context, before the chat activity
     * is started.
     */
    private void returnToChat() {
        FloatWindowManager.removeFloatView(MomoUtils.getAppContext());
        Context context = getValidContext();
        if (context == null) {
            return;
        }
        FriendQChatActivity.start(context);
    }

    /**
     * Prefers an Activity: if the view's context is not one, falls back to the current activity
     * when there is one; otherwise returns the view's own context.
     */
    private Context getValidContext() {
        Context context = getContext();
        if (!(context instanceof Activity) && MomoUtils.getCurrentActivity() != null) {
            context = MomoUtils.getCurrentActivity();
        }
        return context;
    }

    /**
     * 处理没有事件时的点击事件
     */
    @Override
    public void onFloatClick() {
        //返回聊天页面
        returnToChat();
    }


    private FriendQChatCallback qchatListener;
    private AudioStateReceiver audioStateReceiver;

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(getContext(), R.layout.layout_friend_qchat_float, this);
        videoContainer = (FrameLayout) findViewById(R.id.frame_layout);
        videoDesc = (TextView) findViewById(R.id.friend_chat_video_des);
        audioContainer = (LinearLayout) findViewById(R.id.float_friend_audio_layout);
        audioIcon = (ImageView) findViewById(R.id.float_audio_icon);
        audioDesc = (TextView) findViewById(R.id.friend_chat_audio_des);
    }

    /**
     * The engine argument is ignored, since everything comes from the session and manager, so the
     * releaseEngine path with null works the same. Chat types other than 0 and 1 leave the layout
     * as it is. If the call is neither inviting, connecting nor connected, the texts keep their
     * previous values.
     */
    @Override
    protected void onEngineReady(RtcEngine engine) {
        FriendQChatInfo info = FriendQChatSession.getChatInfo();
        if (info == null) {
            return;
        }
        callType = info.chatType;
        switch (info.chatType) {
            case 0: // 视频
                if (videoContainer.getVisibility() == View.GONE) {
                    videoContainer.setVisibility(View.VISIBLE);
                }
                if (audioContainer.getVisibility() == View.VISIBLE) {
                    audioContainer.setVisibility(View.GONE);
                }
                if (FriendQChatManager.isInviting() || FriendQChatManager.isConnecting()) {
                    showVideoConnecting();
                } else if (FriendQChatManager.isConnected()) {
                    showVideoRemote();
                }
                break;
            case 1: // 语音
                if (videoContainer.getVisibility() == View.VISIBLE) {
                    // Video views are removed before the container is hidden, so no video surface
                    // stays in the window during an audio call.
                    videoContainer.removeAllViews();
                    videoContainer.setVisibility(View.GONE);
                }
                if (audioContainer.getVisibility() == View.GONE) {
                    audioContainer.setVisibility(View.VISIBLE);
                }
                if (FriendQChatManager.isInviting() || FriendQChatManager.isConnecting()) {
                    showAudioConnecting();
                } else if (FriendQChatManager.isConnected()) {
                    showAudioChatting();
                }
                break;
        }
    }

    private void registerListeners() {
        // The null check keeps one callback registered at a time, so repeated attaches never add
        // it to the manager twice.
        if (qchatListener == null) {
            qchatListener = new FriendQChatCallback() {
                @Override
                public void onCallStarted() {
                }

                @Override
                public void onTimeUpdate(final long time) {
                    String timeStr = FriendQChatInfo.formatDuration(time);
                    // Writes only to the text matching the current layout; the null checks cover
                    // ticks that arrive before initView has run.
                    if (callType == 1) {
                        if (audioDesc != null) {
                            audioDesc.setText(timeStr);
                        }
                    } else if (callType == 0) {
                        {
                            if (videoDesc != null) {
                                videoDesc.setText(timeStr);
                            }
                        }
                    }

                }

                @Override
                public void onMessage(String info) {
                    if (StringUtils.isNotEmpty(info)) {
                        Toaster.show(info);
                    }
                }

                 @Override
                public void onSwitchToAudio(boolean first) {
                    // Marks the session as audio and mutes video, then releaseEngine calls
                    // onEngineReady, which reads type 1 and switches to the audio row.
                    FriendQChatSession.setChatType(1);
                    VideoChatEngine.getInstance().muteVideo(true);
                    releaseEngine();
                }

                @Override
                public void onCallIdle() {

                }

                @Override
                public void onChatEnd(String info) {
                    if (StringUtils.isNotEmpty(info)) {
                        Toaster.show(info);
                    }
                    // Manager and engine are released before the window is removed; removal
                    // detaches the view, and onDetachedFromWindow then unregisters this callback
                    // and both receivers.
                    FriendQChatManager.release();
                    VideoChatEngine.release();
                    FloatWindowManager.removeFloatView(MomoUtils.getAppContext());

                }

                @Override
                public void onAnswered() {
                    // An answered call whose channel was never joined is hung up as a network
                    // error instead of reopening the chat; without a manager instance, the chat
                    // reopens anyway.
                    if (!VideoChatEngine.getInstance().isChannelJoined()) {
                        FriendQChatManager manager = FriendQChatManager.getInstance();
                        if (manager != null) {
                            manager.hangUp(FriendQChatReason.OUTSIDE_INTERNET_ERROR);
                            return;
                        }
                    }
                    returnToChat();
                }
            };
            FriendQChatManager.addCallback(qchatListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
        // A fresh receiver is created on every attach and released on detach. Join failures,
        // internal and imj errors all hang up as network errors, a remote user going offline as
        // the other side leaving, and a phone interruption as a phone call. A remote user joining
        // refreshes the layout, and a remote video mute takes the same path as switching to audio.
        // Hang-ups are skipped when no manager instance exists.
        chatReceiver = new FriendQChatReceiver(MomoUtils.getMomoApplication());
        chatReceiver.setReceiveListener(new BaseReceiver.OnReceiveListener() {
            @Override
            public void onReceive(Intent intent) {
                final String action = intent.getAction();
                FriendQChatManager manager = FriendQChatManager.getInstance();
                if ("action.friendqchat.join.failed".equals(action)) {
                    if (manager != null) {
                        manager.hangUp(FriendQChatReason.OUTSIDE_INTERNET_ERROR);
                    }
                } else if ("action.friendqchat.user.join".equals(action)) {
                    releaseEngine();
                } else if ("action.friendqchat.user.offline".equals(action)) {
                    if (manager != null) {
                        manager.hangUp(FriendQChatReason.OUTSIDE_OTHER_LEAVE);
                    }
                } else if ("action.friendqchat.user.mute.video".equals(action)) {
                    if (qchatListener != null) {
                        qchatListener.onSwitchToAudio(true);
                    }
                } else if ("action.friendqchat.first.frame.decoded".equals(action)) {
                    // 首帧解码无需处理
                } else if ("action.friendqchat.phone.interrupt".equals(action)) {
                    if (manager != null) {
                        manager.hangUp(FriendQChatReason.OUTSIDE_PHONE_CALL);
                    }
                } else if ("action.friendqchat.internal.error".equals(action)) {
                    if (manager != null) {
                        manager.hangUp(FriendQChatReason.OUTSIDE_INTERNET_ERROR);
                    }
                } else if (manager != null && "action.friendqchat.imj.error".equals(action)) {
                    manager.hangUp(FriendQChatReason.OUTSIDE_INTERNET_ERROR);
                }
            }
        });

        // Reapplies the session's speaker preference whenever a wired headset is plugged in or out
        // or the Bluetooth headset connection changes.
        audioStateReceiver = new AudioStateReceiver(MomoUtils.getMomoApplication());
        audioStateReceiver.setReceiveListener(new BaseReceiver.OnReceiveListener() {
            @Override
            public void onReceive(Intent intent) {
                final String action = intent.getAction();
                if ( action == null) {
                    return;
                }
                switch (action) {
                    case AudioManager.ACTION_HEADSET_PLUG:
                    case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                        VideoChatEngine.getInstance().setSpeakerOn(FriendQChatSession.isSpeakerOn());
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Each reference is nulled after unregistering, so the next attach creates new receivers and
     * registerListeners registers a new callback. super runs last and marks the view closed, which
     * stops position updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (chatReceiver != null) {
            chatReceiver.unregister();
            chatReceiver = null;
        }

        if (audioStateReceiver != null) {
            audioStateReceiver.unregister();
            audioStateReceiver = null;
        }

        if (qchatListener != null) {
            FriendQChatManager.removeCallback(qchatListener);
            qchatListener = null;
        }
        super.onDetachedFromWindow();

    }
}
