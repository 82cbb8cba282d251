package com.talvetra.momo.android.synctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.android.broadcast.ReflushUserProfileReceiver;
import com.talvetra.momo.group.activity.GroupProfileActivity;
import com.talvetra.momo.personalprofile.activity.PersonalProfileActivity;
import com.talvetra.momo.personalprofile.gotos.ProfilePageGoto;
import com.talvetra.momo.service.group.GroupCache;
import com.talvetra.momo.service.user.UserService;

import localserver.LocalServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Open a group profile by gid and find a user by number, open the profile. */
@RunWith(RobolectricTestRunner.class)
public class FindTasksTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent runUntilStarted(TaskExecutor.Task task) throws InterruptedException {
        TaskExecutor.execute("find", task);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null || ShadowToast.getTextOfLatestToast() != null) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void groupIsFetchedCachedAndItsProfileOpened() throws Exception {
        server.addGroup("g1", "Hikers", 12);
        GroupCheckTask task = new GroupCheckTask(activity, "g1");
        TaskExecutor.execute("find", task);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在查找,请稍候...", shadowOf(dialog).getMessage());
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(GroupProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g1", started.getStringExtra("gid"));
        assertEquals(Activity.class.getName(), started.getStringExtra("afrom"));
        assertEquals("Hikers", GroupCache.getInstance().get("g1").name);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void unknownGroupShowsTheServerMessage() throws Exception {
        assertNull(runUntilStarted(new GroupCheckTask(activity, "g404")));
        assertEquals("群组不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userNumberIsSearchedSavedBroadcastAndProfileOpened() throws Exception {
        server.addUser("123456", "Ann", "F");
        List<Intent> refreshed = new ArrayList<>();
        new ReflushUserProfileReceiver(activity.getApplication()).setReceiveListener(refreshed::add);

        Intent started = runUntilStarted(new UserFetchTask(activity, "123456"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProfilePageGoto.ACTION_PROFILE, started.getAction());
        assertEquals(PersonalProfileActivity.class.getName(), started.resolveActivity(activity.getPackageManager()).getClassName());
        PersonalProfileActivity page = Robolectric.buildActivity(PersonalProfileActivity.class, started).setup().get();
        assertEquals("123456", ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertEquals("Ann", UserService.getInstance().get("123456").name);
        assertEquals(1, refreshed.size());
        assertEquals("123456", refreshed.get(0).getStringExtra("momoid"));
    }

    @Test
    public void unknownNumberOpensNothing() throws Exception {
        TaskExecutor.execute("find", new UserFetchTask(activity, "999"));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(UserService.getInstance().get("999"));
    }
}
