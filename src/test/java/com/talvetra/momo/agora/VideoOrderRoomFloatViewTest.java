package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.android.module.kliaoparty.R;
import com.talvetra.momo.agora.floatview.VideoOrderRoomFloatView;
import com.talvetra.momo.quickchat.videoOrderRoom.activity.QuickChatVideoOrderRoomActivity;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomUser;
import com.talvetra.momo.quickchat.videoOrderRoom.common.OrderRoomConfig;
import com.talvetra.momo.quickchat.videoOrderRoom.status.OrderRoomBusyState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The party room's floating window. */
@RunWith(RobolectricTestRunner.class)
public class VideoOrderRoomFloatViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final OrderRoomConfig room = OrderRoomConfig.getInstance();

    @After
    public void tearDown() {
        room.release();
    }

    private void hostChanged() {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.qchat_order.room.host.status.change"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsCoverThenHostVideoAndTapOpensTheRoomAndCloseLeavesIt() {
        VideoOrderRoomInfo info = new VideoOrderRoomInfo();
        info.setRoomId("r9");
        info.setRoomCover("https://img.example/cover.jpg");
        room.enterRoom(info, new VideoOrderRoomUser());
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        VideoOrderRoomFloatView view = new VideoOrderRoomFloatView(app);
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(view, new WindowManager.LayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup video = view.findViewById(R.id.frame_layout);
        View cover = view.findViewById(R.id.qchat_float_image_layout);

        // no host yet: the room's cover
        view.onFloatClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.qchat_float_image).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.qchat_float_gifimage).getVisibility());

        // the host opens the room's video on seat 2
        VideoOrderRoomUser host = new VideoOrderRoomUser();
        host.setSeatIndex(2);
        host.setVideoState(new VideoOrderRoomUser.VideoState(true, false));
        TextureView hostVideo = new TextureView(app);
        room.setHostVideoView(2, hostVideo);
        room.setHostUser(host);
        hostChanged();
        assertEquals(hostVideo, video.getChildAt(0));
        assertEquals(View.GONE, cover.getVisibility());

        // a busy room shows the cover again
        room.setBusyState(new OrderRoomBusyState(true));
        hostChanged();
        assertEquals(View.VISIBLE, cover.getVisibility());

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 21, 21, 0));
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(QuickChatVideoOrderRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("r9", started.getStringExtra("EXTRA_ROOM_ID"));

        view.findViewById(R.id.action_close).performClick();
        assertFalse(OrderRoomConfig.isInRoom());
        assertNull(room.getRoomInfo());
    }
}
