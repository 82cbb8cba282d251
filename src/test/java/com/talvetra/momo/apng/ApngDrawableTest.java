package com.talvetra.momo.apng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;

import com.talvetra.momo.android.view.textview.gif.GifDrawableSpan;
import com.talvetra.momo.android.view.textview.gif.GifTextView;
import com.talvetra.momo.apng.cache.ApngAnimationListener;
import com.talvetra.momo.apng.cache.ApngLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        for (int i = 0; i < 1000 && (events.isEmpty() || ApngCacheHolder.getCache().get("smile.png-1") == null); i++) {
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

    /** Writes an APNG file and loads it (the loader is shared by path) until its frames are cached. */
    private static String loaded(String name, int plays, int denominator) throws Exception {
        File apng = ApngFiles.write(RuntimeEnvironment.getApplication().getFilesDir(), name, plays, denominator);
        ApngLoaderManager.getInstance().getFileLoader(apng.getPath(), true);
        for (int i = 0; i < 1000 && ApngCacheHolder.getCache().get(name + "-1") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return apng.getPath();
    }

    /** Stands for the view that shows the drawable: runs its ticks, draws it after each invalidation, notes frame@ms and events. */
    private static class Screen extends ApngAnimationListener implements Drawable.Callback {
        private final Handler handler = new Handler(Looper.getMainLooper());
        final List<String> shown = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        private long first = -1;
        private Bitmap drawn;

        Screen(String path, int loopLimit, long ms) {
            ApngDrawable drawable = new ApngDrawable(path, true);
            drawable.setAnimationListener(this);
            drawable.setLoopLimit(loopLimit);
            drawable.setDrawableCallback(this);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }

        @Override public void invalidateDrawable(final Drawable who) {
            handler.post(() -> {
                ApngDrawable apng = (ApngDrawable) who;
                apng.draw(new Canvas() {
                    @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) { drawn = bitmap; }
                });
                String frame = drawn == apng.cache.getBaseFrame() ? "0" : "1";
                long now = SystemClock.uptimeMillis();
                first = first < 0 ? now : first;
                if (shown.isEmpty() || !shown.get(shown.size() - 1).startsWith(frame)) {
                    shown.add(frame + "@" + (now - first));
                }
            });
        }
        @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { handler.postAtTime(what, who, when); }
        @Override public void unscheduleDrawable(Drawable who, Runnable what) { handler.removeCallbacks(what, who); }
        @Override public void onRepeat(ApngDrawable d) { events.add("repeat"); }
        @Override public void onEnd(ApngDrawable d) { events.add("end"); }
    }

    @Test
    public void eachFrameHoldsItsOwnDelayAndLoopsEndAtTheLimit() throws Exception {
        // 2 frames (100 and 200 ms) and 5 plays: a loop is a pass over the frames, and the limit of 2 stops it
        Screen screen = new Screen(loaded("loops.png", 5, 10), 2, 1000);
        assertEquals("[0@0, 1@100, 0@300, 1@400, 0@400]", screen.shown.toString());
        assertEquals("[repeat, end, repeat]", screen.events.toString());
    }

    @Test
    public void aZeroDelayDenominatorCountsAsAHundred() throws Exception {
        Screen screen = new Screen(loaded("fast.png", 2, 0), 0, 75);
        assertEquals("[0@0, 1@10, 0@30, 1@40]", screen.shown.toString());
    }

    @Test
    public void aTickQueuedBeforeTheStopDoesNotStartItAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GifTextView view = new GifTextView(activity);
        activity.setContentView(view);
        SpannableString text = new SpannableString("[tick]");
        GifDrawableSpan span = new GifDrawableSpan(activity, loaded("tick.png", 2, 10), 40, true);
        text.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        ApngDrawable drawable = (ApngDrawable) span.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(drawable.isRunning());
        // the text view queues the drawable's ticks itself, and a stop takes none of them back
        drawable.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(drawable.isRunning());
    }
}
