package com.talvetra.momo.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.android.plugin.chatmenu.PageMenuContainerView;
import com.talvetra.momo.android.plugin.chatmenu.PageMenuView;
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherItem;
import com.talvetra.momo.service.bean.WebApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The paged grid of the chat menu. */
@RunWith(RobolectricTestRunner.class)
public class PageMenuViewTest {
    private static WebApp app(int i) {
        WebApp app = new WebApp();
        app.appid = "app" + i;
        app.name = "App " + i;
        app.iconResourceId = R.drawable.chatmenu_new_badge;
        return app;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 300);
    }

    @Test
    public void webAppsFillPagesOfTwoRowsWithDotsAndClicksUseUpTheNewBadge() {
        PageMenuView menu = new PageMenuView(RuntimeEnvironment.getApplication());
        List<WebApp> apps = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            apps.add(app(i));
        }
        apps.get(5).isNew = true;
        List<Object> clicked = new ArrayList<>();
        menu.setOnMenuItemClickedListener(clicked::add);
        menu.setData(apps);

        // 320 px less 2 x 10 padding fits 4 columns of 64 with 10 between: 8 a page, 2 pages.
        assertEquals(4, menu.getItemsSizeInLine());
        assertEquals(2, menu.getViewPager().getAdapter().getCount());
        ViewGroup dots = menu.getRoundsLayout();
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());

        layout(menu);
        ViewGroup page = (ViewGroup) menu.getCurrentView();
        ViewGroup columns = page.findViewById(R.id.ll_root);
        assertEquals(4, columns.getChildCount());
        // Column 1 shows item 1 on top and item 5 (new) below.
        View column = columns.getChildAt(1);
        View bottom = column.findViewById(R.id.child_two);
        assertEquals("App 1", ((TextView) column.findViewById(R.id.child_one)
                .findViewById(R.id.chatmenu_tv_name)).getText().toString());
        View badge = bottom.findViewById(R.id.chatmenu_iv_new);
        assertEquals(View.VISIBLE, badge.getVisibility());
        bottom.performClick();
        assertEquals(1, clicked.size());
        assertSame(apps.get(5), clicked.get(0));
        assertFalse(apps.get(5).isNew);
        assertEquals(View.GONE, badge.getVisibility());

        // Item 10 is on page 1; its dot turns to the selected one.
        menu.setNewItemPosition(10);
        assertEquals(1, menu.getViewPager().getCurrentItem());
        ImageView first = (ImageView) dots.getChildAt(0);
        ImageView second = (ImageView) dots.getChildAt(1);
        assertSame(menu.getBitmapSelected(), ((android.graphics.drawable.BitmapDrawable) second.getDrawable()).getBitmap());
        assertSame(menu.getBitmapNormal(), ((android.graphics.drawable.BitmapDrawable) first.getDrawable()).getBitmap());
        // The last page holds the remaining five: four columns, the first with two items.
        ViewGroup last = ((ViewGroup) menu.getCurrentView()).findViewById(R.id.ll_root);
        assertEquals(4, last.getChildCount());
        assertEquals(View.VISIBLE, last.getChildAt(0).findViewById(R.id.child_two).getVisibility());
        assertEquals(View.INVISIBLE, last.getChildAt(1).findViewById(R.id.child_two).getVisibility());
    }

    @Test
    public void onePageHasNoDotsAndASettledPageReportsItsGamesWithIds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageMenuView menu = new PageMenuView(activity);
        List<ChatGameTogetherItem> games = new ArrayList<>();
        for (String id : new String[]{"g1", "", "g3"}) {
            ChatGameTogetherItem game = new ChatGameTogetherItem();
            game.gameid = id;
            game.gamename = "Game " + id;
            games.add(game);
        }
        menu.setData(games);
        assertEquals(View.GONE, menu.getRoundsLayout().getVisibility());
        assertEquals(0, menu.getRoundsLayout().getChildCount());
        ShadowLog.clear();
        // The pager builds its pages once it is in a window, then rests on page 0.
        activity.setContentView(menu);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mmstatistics")) {
            JSONObject event = new JSONObject(item.msg);
            assertEquals("chatMenu", event.getString("page"));
            assertEquals("gameItem", event.getString("action"));
            reported.add(event.getJSONObject("extra").getString("appid"));
        }
        assertEquals(2, reported.size());
        assertEquals("g1", reported.get(0));
        assertEquals("g3", reported.get(1));
        TextView name = ((ViewGroup) menu.getCurrentView()).findViewById(R.id.game_together_tv_name);
        assertEquals("Game g1", name.getText().toString());
    }
}
