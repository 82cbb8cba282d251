package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.momo.agora.floatview.GameFloatViewNew;
import com.talvetra.momo.game.helper.GameFloatHelper;
import com.talvetra.momo.game.helper.GameHelper;
import com.talvetra.momo.game.model.GameFloatBean;

import org.cocos2dx.lib.EmbGameMediaBridge;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServerRule;
import talvetra.game_engine.R;

/** The game seat window polls the room's state every 3 s and shows ready or waiting. */
@RunWith(RobolectricTestRunner.class)
public class GameFloatViewNewTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    @After
    public void tearDown() {
        GameFloatHelper.hideFloat();
    }

    private static GameFloatBean bean() {
        GameFloatBean bean = new GameFloatBean();
        bean.showid = "r1";
        bean.url = "https://api.app.example/v1/game/float/state";
        bean.gameName = "Mahjong";
        bean.gameFullCount = 2;
        return bean;
    }

    @Test
    public void pollsUntilPlayersAreReadyThenCloseExitsGame() throws Exception {
        server.setGameRoom("r1", false, "a.jpg");
        Context context = RuntimeEnvironment.getApplication();
        GameFloatViewNew view = GameFloatHelper.showFloat(context, bean());
        TextView status = view.findViewById(R.id.game_status);
        assertEquals(2, ((LinearLayout) view.findViewById(R.id.user_avatar_layout)).getChildCount());
        AgoraWait.until(() -> "等待玩家中...".contentEquals(status.getText()));
        assertEquals("Mahjong", ((TextView) view.findViewById(R.id.name)).getText().toString());

        server.setGameRoom("r1", false, "a.jpg", "b.jpg");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        AgoraWait.until(() -> "玩家已就绪".contentEquals(status.getText()));

        GameHelper.setGameRunning(true);
        EmbGameMediaBridge.joinChannel("r1", true);
        view.findViewById(R.id.iv_close).performClick();
        assertFalse(GameHelper.isGameRunning());
        assertFalse(EmbGameMediaBridge.isInChannel());
    }

    @Test
    public void gameOverExitsGameAndStopsPolling() throws Exception {
        server.setGameRoom("r1", true);
        GameHelper.setGameRunning(true);
        GameFloatViewNew view = GameFloatHelper.showFloat(RuntimeEnvironment.getApplication(), bean());
        TextView status = view.findViewById(R.id.game_status);
        AgoraWait.until(() -> !GameHelper.isGameRunning());
        // nothing is fetched any more once the game is over
        server.setGameRoom("r1", false, "a.jpg");
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", status.getText().toString());
    }
}
