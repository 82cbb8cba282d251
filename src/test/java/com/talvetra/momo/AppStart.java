package com.talvetra.momo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/**
 * The app's start under Robolectric: Robolectric creates MomoApplication2 from the manifest (its log
 * shows what it registers), then each screen that the manifest declares is opened and what it shows
 * is printed. Run it with: mvn -q test -Dtest=AppStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startsTheAppAndOpensItsScreens() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        assertTrue(app instanceof MomoApplication2);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo screen : info.activities == null ? new ActivityInfo[0] : info.activities) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class)).create();
            // As on a device, a screen that finishes in onCreate (e.g. one that needs a login) is not started.
            if (controller.get().isFinishing()) {
                System.out.println("screen " + screen.name + " finished in onCreate");
                continue;
            }
            Activity activity = controller.start().postCreate(null).resume().visible().get();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("screen " + screen.name + " shows:" + texts);
            // closed again, so that no screen (such as a game's) stays open for the tests that follow
            controller.pause().stop().destroy();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
