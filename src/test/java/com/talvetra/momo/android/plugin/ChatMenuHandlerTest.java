package com.talvetra.momo.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmstatistics.store.StatisticsStore;
import com.talvetra.momo.R;
import com.talvetra.momo.android.plugin.chatmenu.ChatMenuHandler;
import com.talvetra.momo.android.plugin.chatmenu.PageMenuView;
import com.talvetra.momo.eventbus.group.GroupEvent;
import com.talvetra.momo.service.storage.StorageManager;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.bean.WebApp;
import com.talvetra.momo.service.user.UserService;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The chat "+" web-app menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuHandlerTest {
    private static final String APPS = "{\"2\":[{\"appid\":\"a\",\"name\":\"A\"},{\"appid\":\"b\",\"name\":\"B\",\"isNew\":true},"
            + "{\"appid\":\"a\",\"name\":\"A2\"},{\"appid\":\"guessing_answers\",\"name\":\"old\"}],"
            + "\"1\":[{\"appid\":\"x\",\"name\":\"X\"},{\"appid\":\"app_location\",\"name\":\"Loc\"},{\"appid\":\"app_albumpic\",\"name\":\"Pic\"}]}";

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity chatActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View button = new View(activity);
        button.setId(R.id.message_btn_web_app);
        button.setVisibility(View.INVISIBLE);
        View tip = new View(activity);
        tip.setId(R.id.message_iv_openplus_newtip);
        tip.setVisibility(View.INVISIBLE);
        PageMenuView menu = new PageMenuView(activity);
        menu.setId(R.id.message_chatmenu);
        menu.setVisibility(View.GONE);
        root.addView(button);
        root.addView(tip);
        root.addView(menu, new FrameLayout.LayoutParams(320, 300));
        activity.setContentView(root);
        return activity;
    }

    private static List<String> shownNames(Activity activity) {
        PageMenuView menu = activity.findViewById(R.id.message_chatmenu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 320, 300);
        List<String> names = new ArrayList<>();
        ViewGroup columns = ((ViewGroup) menu.getCurrentView()).findViewById(R.id.ll_root);
        for (int i = 0; i < columns.getChildCount(); i++) {
            for (int slot : new int[]{R.id.child_one, R.id.child_two}) {
                View item = columns.getChildAt(i).findViewById(slot);
                String name = ((TextView) item.findViewById(R.id.chatmenu_tv_name)).getText().toString();
                if (item.getVisibility() == View.VISIBLE && !name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    @Test
    public void groupMenuLoadsWithoutDuplicatesShowsTipOnceAndPassesClicks() throws Exception {
        KV.saveValue("webapp_list", APPS);
        StatisticsStore.takeAll();
        Activity activity = chatActivity();
        View button = activity.findViewById(R.id.message_btn_web_app);
        View tip = activity.findViewById(R.id.message_iv_openplus_newtip);
        PageMenuView menu = activity.findViewById(R.id.message_chatmenu);
        List<Object> clicked = new ArrayList<>();
        ChatMenuHandler handler = new ChatMenuHandler(activity, "g1", 2, clicked::add);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tip.getVisibility());

        handler.ensureMenuLoaded();
        List<String> exposed = new ArrayList<>();
        waitFor(() -> {
            for (String event : StatisticsStore.takeAll()) {
                if (event.contains("\"page\":\"groupChat\"")) {
                    exposed.add(event);
                }
            }
            return exposed.size() == 4;
        });
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
        List<String> names = shownNames(activity);
        assertEquals(List.of("A", "B", "Guess the answer"), names);

        View second = ((ViewGroup) ((ViewGroup) menu.getCurrentView()).findViewById(R.id.ll_root))
                .getChildAt(1).findViewById(R.id.child_one);
        second.performClick();
        assertEquals("b", ((WebApp) clicked.get(0)).appid);
        List<String> events = StatisticsStore.takeAll();
        JSONObject click = new JSONObject(events.get(events.size() - 1));
        assertEquals("click", click.getString("event"));
        assertEquals("b", click.getJSONObject("extra").getString("click_type"));

        handler.hideMenu();
        assertEquals(View.GONE, menu.getVisibility());
        handler.release();

        // The tip was used up for this group: a new handler for it keeps the tip hidden.
        Activity again = chatActivity();
        View againButton = again.findViewById(R.id.message_btn_web_app);
        ChatMenuHandler next = new ChatMenuHandler(again, "g1", 2, clicked::add);
        waitFor(() -> againButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.message_iv_openplus_newtip).getVisibility());
        next.release();
    }

    @Test
    public void officialAccountGetsOnlyAlbumAndLocationAndChatType8HidesTheButton() throws Exception {
        KV.saveValue("webapp_list", APPS);
        User official = new User("10000");
        official.official = true;
        UserService.getInstance().saveOrUpdate(official);
        Activity activity = chatActivity();
        ChatMenuHandler handler = new ChatMenuHandler(activity, "10000", 1, item -> { });
        View button = activity.findViewById(R.id.message_btn_web_app);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        handler.ensureMenuLoaded();
        PageMenuView menu = activity.findViewById(R.id.message_chatmenu);
        waitFor(() -> menu.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Pic", "Loc"), shownNames(activity));
        handler.release();

        Activity other = chatActivity();
        ChatMenuHandler hidden = new ChatMenuHandler(other, "g2", 8, item -> { });
        View otherButton = other.findViewById(R.id.message_btn_web_app);
        waitFor(() -> otherButton.getVisibility() == View.GONE);
        hidden.release();
    }

    @Test
    public void onlyASuccessfulGroupEventFromThePointRechecksTheTipAndIconModeOneRenamesTheGuessingApp() throws Exception {
        KV.saveValue("webapp_list", APPS);
        KV.saveValue("guessing_answers_alternate_name", "Guess 2");
        Activity activity = chatActivity();
        View tip = activity.findViewById(R.id.message_iv_openplus_newtip);
        ChatMenuHandler handler = new ChatMenuHandler(activity, "g9", 2, item -> { });
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        StorageManager.getInstance().save(2, "g9");
        EventBus.getDefault().post(new GroupEvent("FAIL", "FROM_POINT"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        EventBus.getDefault().post(new GroupEvent("SUCCESS", "FROM_POINT"));
        waitFor(() -> tip.getVisibility() == View.GONE);

        handler.ensureMenuLoaded();
        PageMenuView menu = activity.findViewById(R.id.message_chatmenu);
        waitFor(() -> menu.getVisibility() == View.VISIBLE);
        handler.setIconMode(1);
        waitFor(() -> shownNames(activity).contains("Guess 2"));
        handler.release();
    }
}
