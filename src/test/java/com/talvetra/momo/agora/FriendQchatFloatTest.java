package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.agora.floatview.FloatWindowManager;
import com.talvetra.momo.agora.floatview.FriendQchatVideoFloatView;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatInfo;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatManager;
import com.talvetra.momo.videochat.friendvideo.single.engine.VideoChatEngine;
import com.talvetra.momo.videochat.friendvideo.single.ui.FriendQChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The friend call's floating window. */
@RunWith(RobolectricTestRunner.class)
public class FriendQchatFloatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FloatWindowManager.removeFloatView(app);
        FriendQChatManager.release();
        VideoChatEngine.release();
    }

    @Before
    public void setUp() {
        // the user let the app draw over other apps, so the window asks for nothing
        ShadowSettings.setCanDrawOverlays(true);
    }

    private FriendQchatVideoFloatView show() {
        assertTrue(FloatWindowManager.showFriendQchatFloat());
        FriendQchatVideoFloatView view = (FriendQchatVideoFloatView) FloatWindowManager.getFloatView();
        // the window renders the call once its grow animation is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(view.isAttachedToWindow());
        return view;
    }

    @Test
    public void showsTheWaitingVoiceCallAndTapReopensTheCallScreen() {
        assertFalse(FloatWindowManager.showFriendQchatFloat());
        FriendQChatManager.startCall(new FriendQChatInfo(true, 7, 1));
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        FriendQchatVideoFloatView view = show();
        assertEquals(View.VISIBLE, view.findViewById(R.id.float_friend_audio_layout).getVisibility());
        assertEquals("等待接通", ((TextView) view.findViewById(R.id.friend_chat_audio_des)).getText().toString());

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 21, 21, 0));
        assertNull(FloatWindowManager.getFloatView());
        assertFalse(FloatWindowManager.showing);
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(FriendQChatActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(FriendQChatManager.isInCall());
    }

    @Test
    public void headsetReroutesTheSpeakerAndAJoinFailureHangsUp() {
        FriendQChatManager.startCall(new FriendQChatInfo(true, 7, 0));
        FriendQchatVideoFloatView view = show();
        // the caller of a video call sees its own camera while waiting
        assertEquals(View.GONE, view.findViewById(R.id.float_friend_audio_layout).getVisibility());
        assertEquals(VideoChatEngine.getInstance().getLocalView(), ((ViewGroup) view.findViewById(R.id.frame_layout)).getChildAt(0));
        assertEquals("等待接听", ((TextView) view.findViewById(R.id.friend_chat_video_des)).getText().toString());
        // a video call plays on the speaker: a headset event applies that again
        assertFalse(VideoChatEngine.getInstance().isSpeakerOn());
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoChatEngine.getInstance().isSpeakerOn());

        app.sendBroadcast(new Intent("action.friendqchat.join.failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FriendQChatManager.isInCall());
        assertNull(FriendQChatManager.getInstance());
        assertNull(FloatWindowManager.getFloatView());
        assertFalse(view.isAttachedToWindow());
    }
}
