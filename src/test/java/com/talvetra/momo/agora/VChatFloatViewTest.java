package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talvetra.android.module.vchat.R;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.agora.floatview.VChatFloatView;
import com.talvetra.momo.voicechat.VoiceChatHelper;
import com.talvetra.momo.voicechat.activity.VoiceChatRoomActivity;
import com.talvetra.momo.voicechat.monopolygame.MonopolyGame;
import com.talvetra.momo.voicechat.room.repository.VChatRoomRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The voice-chat room's floating window. */
@RunWith(RobolectricTestRunner.class)
public class VChatFloatViewTest {

    @After
    public void tearDown() {
        VoiceChatHelper.getInstance().exitRoom(0);
        VChatRoomRepository.getInstance().gameModule.setCurrentGame(null);
    }

    @Test
    public void tapOpensRoomAndCloseLeavesIt() {
        VoiceChatHelper.getInstance().joinRoom(new VoiceChatHelper.RoomInfo("v1"));
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(top, MomoUtils.getCurrentActivity());
        VChatFloatView view = new VChatFloatView(RuntimeEnvironment.getApplication());
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 21, 21, 0));
        // started from the activity on top
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(VoiceChatRoomActivity.class.getName(), started.getComponent().getClassName());

        view.findViewById(R.id.iv_close).performClick();
        assertNull(VoiceChatHelper.getInstance().getRoomInfo());
        assertEquals(7, VoiceChatHelper.getInstance().getLastExitReason());
    }

    @Test
    public void firstMonopolyRoundKeepsTheUserInTheRoom() {
        VoiceChatHelper.RoomInfo room = new VoiceChatHelper.RoomInfo("v2");
        room.setPlayingGame(true);
        VoiceChatHelper.getInstance().joinRoom(room);
        MonopolyGame game = new MonopolyGame();
        game.startRound();
        VChatRoomRepository.getInstance().gameModule.setCurrentGame(game);
        VChatFloatView view = new VChatFloatView(RuntimeEnvironment.getApplication());

        view.findViewById(R.id.iv_close).performClick();
        assertEquals("第一局游戏结束前，不允许退房", ShadowToast.getTextOfLatestToast());
        assertNotNull(VoiceChatHelper.getInstance().getRoomInfo());

        game.endRound();
        game.startRound(); // second round: leaving is allowed
        view.findViewById(R.id.iv_close).performClick();
        assertNull(VoiceChatHelper.getInstance().getRoomInfo());
    }
}
