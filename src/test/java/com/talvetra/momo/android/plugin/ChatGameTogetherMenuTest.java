package com.talvetra.momo.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.R;
import com.talvetra.momo.android.plugin.chatGameTogether.ChatGameTogetherMenuController;
import com.talvetra.momo.android.plugin.chatGameTogether.GameTogetherManager;
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherData;
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The "play together" games menu and its saved game list. */
@RunWith(RobolectricTestRunner.class)
public class ChatGameTogetherMenuTest {
    private static ChatGameTogetherItem game(String id) {
        ChatGameTogetherItem game = new ChatGameTogetherItem();
        game.gameid = id;
        game.gamename = "Game " + id;
        return game;
    }

    private static Activity chatActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.message_chat_game_together_menu);
        stub.setId(R.id.message_chatGameTogethermenu_vs);
        root.addView(stub);
        activity.setContentView(root);
        return activity;
    }

    @Test
    public void menuShowsLoadingThenTheGroupGamesAndPassesClicks() {
        Activity activity = chatActivity();
        KV.saveValue("key_game_together_new_version", 2);
        List<Object> clicked = new ArrayList<>();
        ChatGameTogetherMenuController controller = new ChatGameTogetherMenuController(activity, clicked::add, 2);
        // A newer version than the one read: nothing cached is shown.
        assertFalse(controller.show());
        assertTrue(controller.isShown());
        controller.showLoading();
        View loading = activity.findViewById(R.id.game_together_iv_loading);
        View error = activity.findViewById(R.id.game_together_ll_error);
        assertEquals(View.VISIBLE, loading.getVisibility());

        ChatGameTogetherData data = new ChatGameTogetherData();
        data.personal = Collections.singletonList(game("p1"));
        data.group = new ArrayList<>();
        data.group.add(game("g1"));
        data.group.add(game("g2"));
        controller.updateData(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertFalse(GameTogetherManager.getInstance().hasNewVersion());
        View menu = activity.findViewById(R.id.message_chatGameTogethermenu);
        ViewGroup columns = menu.findViewById(R.id.ll_root);
        assertEquals(2, columns.getChildCount());
        View second = columns.getChildAt(1).findViewById(R.id.child_one);
        assertEquals("Game g2", ((TextView) second.findViewById(R.id.game_together_tv_name)).getText().toString());
        second.performClick();
        assertSame(data.group.get(1), clicked.get(0));

        controller.hide();
        assertFalse(controller.isShown());
        assertTrue(controller.show());
    }

    @Test
    public void chatTypeWithoutGamesShowsTheError() {
        Activity activity = chatActivity();
        ChatGameTogetherMenuController controller = new ChatGameTogetherMenuController(activity, null, 3);
        controller.show();
        ChatGameTogetherData data = new ChatGameTogetherData();
        data.group = Collections.singletonList(game("g1"));
        controller.updateData(data);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_together_ll_error).getVisibility());
    }

    @Test
    public void gameListIsSavedToItsFileAndReadBack() throws Exception {
        GameTogetherManager manager = GameTogetherManager.getInstance();
        ChatGameTogetherData data = new ChatGameTogetherData();
        data.personal = Collections.singletonList(game("p1"));
        manager.saveData(data);
        File file = new File(AppDirs.appCacheDirCached(), "gameTogether.json");
        assertTrue(file.exists());
        manager.setData(null);
        assertNull(manager.getItems(1));
        ChatGameTogetherData read = manager.loadData();
        assertEquals("Game p1", read.personal.get(0).gamename);
        assertEquals("p1", manager.getItems(1).get(0).gameid);
        assertNull(manager.getItems(4));
    }
}
