package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.agora.floatview.GameFloatView;
import com.talvetra.momo.game.helper.GameHelper;
import com.talvetra.momo.game.model.GameFloatBean;
import com.talvetra.momo.voicechat.widget.RippleRelativeLayout;

import org.cocos2dx.lib.EmbGameMediaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import info.xudshen.android.appasm.AppAssembler;
import talvetra.game_engine.R;

/** The mahjong floating window. */
@RunWith(RobolectricTestRunner.class)
public class GameFloatViewTest {

    @Test
    public void showsTapsThroughGotoAndCloseLeavesGame() {
        final List<String> opened = new ArrayList<>();
        AppAssembler.getService(GotoRouter.class).register(new GotoRouter.Goto() {
            @Override
            public String getAction() {
                return "goto_mahjong_room";
            }

            @Override
            public boolean execute(Context context, String param) {
                opened.add(param);
                return true;
            }
        });
        GameFloatBean bean = new GameFloatBean();
        bean.name = "Mahjong";
        bean.avatar = "https://img.example/a.jpg";
        bean.gotoUrl = "[进入|goto_mahjong_room|room7]";
        GameFloatView view = new GameFloatView(RuntimeEnvironment.getApplication(), bean);
        RippleRelativeLayout ripple = view.findViewById(R.id.ripple_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(ripple.isRippling());

        view.onFloatClick();
        assertEquals("Mahjong", ((TextView) view.findViewById(R.id.name)).getText().toString());

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 22, 22, 0));
        assertEquals(1, opened.size());
        assertEquals("room7", opened.get(0));

        GameHelper.setGameRunning(true);
        EmbGameMediaBridge.joinChannel("room7", false);
        view.findViewById(R.id.iv_close).performClick();
        assertFalse(GameHelper.isGameRunning());
        assertFalse(EmbGameMediaBridge.isInChannel());

        view.updatePosition();
        assertFalse(ripple.isRippling());
    }
}
