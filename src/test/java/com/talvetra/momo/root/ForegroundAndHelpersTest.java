package com.talvetra.momo.root;

import android.app.Activity;
import android.app.Application;

import com.talvetra.momo.AppForegroundManager;
import com.talvetra.momo.ApplicationInitFunction;
import com.talvetra.momo.ForegroundChecker;
import com.talvetra.momo.MessageLoader;
import com.talvetra.momo.MomoApplication;
import com.talvetra.momo.service.bean.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForegroundAndHelpersTest {

    @Test
    public void foregroundListenersSeeOnlyTheFirstStartAndTheLastStop() {
        List<String> events = new ArrayList<>();
        AppForegroundManager.register("test", new AppForegroundManager.Listener() {
            @Override
            public void onAppEnter() {
                events.add("enter");
            }

            @Override
            public void onAppExit() {
                events.add("exit");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(ForegroundChecker.INSTANCE.isForeGround());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        assertTrue(AppForegroundManager.isInForeground());
        second.stop();
        assertFalse(ForegroundChecker.INSTANCE.isForeGround());
        assertEquals(List.of("enter", "exit"), events);
        AppForegroundManager.unregister("test");
        Robolectric.buildActivity(Activity.class).create().start().stop();
        assertEquals(2, events.size());
    }

    @Test
    public void messagePoolReusesGivenBackMessages() {
        MessageLoader pool = MessageLoader.getInstance();
        Message a = pool.borrow();
        Message b = pool.borrow();
        assertNotSame(a, b);
        assertTrue(a.msgId != null && !a.msgId.equals(b.msgId));
        pool.giveBack(a);
        assertSame(a, pool.borrow());
    }

    @Test
    public void initTasksRunOnTheApplication() {
        MomoApplication app = (MomoApplication) RuntimeEnvironment.getApplication();
        List<Application> ran = new ArrayList<>();
        new ApplicationInitFunction(app).invoke((info.xudshen.android.appasm.task.InitTask) ran::add);
        assertEquals(List.of(app), ran);
    }
}
