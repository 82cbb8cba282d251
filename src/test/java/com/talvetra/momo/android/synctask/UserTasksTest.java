package com.talvetra.momo.android.synctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.android.broadcast.FriendListReceiver;
import com.talvetra.momo.eventbus.DataEvent;
import com.talvetra.momo.globalevent.GlobalEventManager;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;
import com.talvetra.momo.setting.prefs.RelationCounter;

import de.greenrobot.event.EventBus;
import localserver.LocalServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Block a user and report a user, and block, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserTasksTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private Activity activity;
    private final List<Object> events = new ArrayList<>();
    private final GlobalEventManager.Listener lua = e -> events.add(e.getName() + " " + e.getMsg());

    public static class Subscriber {
        final List<Object> got = new ArrayList<>();

        public void onEvent(DataEvent event) {
            got.add(event.getAction() + " " + event.getData());
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalEventManager.getInstance().register(lua, "lua");
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void stop() {
        GlobalEventManager.getInstance().unregister(lua, "lua");
        EventBus.getDefault().unregister(subscriber);
    }

    private void run(TaskExecutor.Task task) throws InterruptedException {
        TaskExecutor.execute("user", task);
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static User knownFriendAndFan(String momoid) {
        UserService service = UserService.getInstance();
        User user = new User(momoid);
        user.relation = "both";
        service.saveOrUpdate(user);
        service.addFriend(momoid);
        service.addFans(momoid);
        KV.putValue("relation_total_friends", 3);
        return user;
    }

    @Test
    public void blockCallsTheServerAndRemovesTheUserLocally() throws Exception {
        User target = knownFriendAndFan("u2");
        List<Intent> broadcasts = new ArrayList<>();
        new FriendListReceiver(activity.getApplication()).setReceiveListener(broadcasts::add);
        boolean[] finished = {false};
        run(new BlockUserTask(activity, new User("me"), target, "spam", () -> finished[0] = true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.blocks().get("u2"));
        UserService service = UserService.getInstance();
        assertNull(service.findFriend("u2"));
        assertNull(service.findFans("u2"));
        assertTrue(service.isBlacklisted("u2"));
        assertEquals("none", service.get("u2").relation);
        assertEquals(2, RelationCounter.getTotalFriends());
        assertEquals(2, broadcasts.size());
        assertEquals(2, broadcasts.get(0).getIntExtra("total_friends", -1));
        assertTrue(finished[0]);
        assertEquals(List.of(".action.blocklist.block.add u2"), subscriber.got);
        assertEquals(List.of("NTF_BLOCK_USER_TOALL {id=u2}"), events);
    }

    @Test
    public void blockErrorsShowTheServerMessageOrTheGenericText() throws Exception {
        run(new BlockUserTask(activity, new User("me"), new User(""), null, null));
        assertEquals("remoteid missing", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        server.close();
        run(new BlockUserTask(activity, new User("me"), new User("u3"), null, null));
        assertEquals("拉黑失败", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void reportSendsTheReportAndBlocksLocallyExceptTheSystemUser() throws Exception {
        knownFriendAndFan("u4");
        run(new ReportUserTask(activity, new User("me"), new User("u4"), null, "1", "ads"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("u4:1:ads"), server.reports());
        assertTrue(UserService.getInstance().isBlacklisted("u4"));
        assertEquals(List.of("NTF_BLOCK_USER_TOALL {id=u4}"), events);

        ShadowToast.reset();
        run(new ReportUserTask(activity, new User("me"), new User("10000"), null, "2", "x"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
    }

    @Test
    public void blockTask2BlacklistsOnlyWhenAsked() throws Exception {
        knownFriendAndFan("u5");
        TaskExecutor.execute("user", new ReportAndBlockUserTask(activity, new User("me"), new User("u5"), false, false, "r"));
        for (int i = 0; i < 100 && server.blocks().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.blocks().get("u5"));
        assertNotNull(UserService.getInstance().findFriend("u5"));
        assertNull(ShadowToast.getTextOfLatestToast());

        run(new ReportAndBlockUserTask(activity, new User("me"), new User("u5"), true, true, "r"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.blocks().get("u5"));
        assertNull(UserService.getInstance().findFriend("u5"));
    }
}
