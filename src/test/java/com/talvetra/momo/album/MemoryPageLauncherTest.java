package com.talvetra.momo.album;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.album.scan.MemoryPageLauncher;
import com.talvetra.momo.luaview.LuaViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A5: the memories page opens in the Lua page host, from the activity in front. */
@RunWith(RobolectricTestRunner.class)
public class MemoryPageLauncherTest {

    @Test
    public void opensTheLuaPageWithItsAddress() {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        MemoryPageLauncher.INSTANCE.openPage(MemoryPageLauncher.INSTANCE.getUrl());
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(LuaViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.anim.anim_simple_fade_in, shadowOf(front).getPendingTransitionEnterAnimationResourceId());

        LuaViewActivity page = Robolectric.buildActivity(LuaViewActivity.class, started).setup().get();
        assertEquals(MemoryPageLauncher.INSTANCE.getUrl(),
                ((TextView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
