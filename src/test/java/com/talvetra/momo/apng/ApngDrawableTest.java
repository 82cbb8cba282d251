package com.talvetra.momo.apng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;

import com.talvetra.momo.apng.cache.ApngAnimationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1: an emote span's APNG drawable, from a file path, with the app's frame cache. */
@RunWith(RobolectricTestRunner.class)
public class ApngDrawableTest {

    @Test
    public void playsFramesWithTheirDelaysAndCountsLoops() throws Exception {
        File apng = ApngFiles.write(RuntimeEnvironment.getApplication().getFilesDir(), "smile.png");
        ApngDrawable drawable = new ApngDrawable(apng.getPath(), true);
        final List<String> events = new ArrayList<>();
        drawable.setAnimationListener(new ApngAnimationListener() {
            @Override public void onStart(ApngDrawable d) { events.add("start"); }
            @Override public void onRepeat(ApngDrawable d) { events.add("repeat"); }
            @Override public void onEnd(ApngDrawable d) { events.add("end"); }
        });
        drawable.setLoopLimit(1);
        final List<Long> scheduled = new ArrayList<>();
        drawable.setDrawableCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { scheduled.add(when - SystemClock.uptimeMillis()); }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        for (int i = 0; i < 1000 && ApngCacheHolder.getCache().get("smile.png-1") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawable.cache.isLoaded());
        assertEquals(4, drawable.getIntrinsicWidth());
        assertEquals(2, drawable.cache.getFrameCount());
        assertEquals(100, drawable.cache.getFrameDuration(0));
        assertEquals(200, drawable.cache.getFrameDuration(1));
        assertEquals(4, drawable.cache.getFrame(1).getWidth());
        assertEquals("start", events.get(0));
        assertEquals(100L, (long) scheduled.get(0));

        Canvas canvas = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        drawable.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drawable.draw(canvas);
        assertEquals("[start, end, repeat]", events.toString());
        assertTrue(!drawable.isRunning());
    }
}
