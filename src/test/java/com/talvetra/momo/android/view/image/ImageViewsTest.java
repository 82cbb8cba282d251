package com.talvetra.momo.android.view.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.easteregg.DrawableWrapper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private <V extends View> V show(V view, int w, int h) {
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(w, h));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Bitmap bitmap(int color) {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void autoFlipCyclesItsImagesWithAFlipAndAHold() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.afciv_hold_time, "200")
                .addAttribute(R.attr.fcv_duration, "300").build();
        AutoFlipChangeImageView view = show(new AutoFlipChangeImageView(activity, attrs), 100, 100);
        Drawable a = new ColorDrawable(Color.RED), b = new ColorDrawable(Color.GREEN), c = new ColorDrawable(Color.BLUE);
        List<Drawable> shown = new ArrayList<>();
        view.setOnImageChangeListener((prev, next) -> {
            shown.add(prev);
            shown.add(next);
        });
        view.setDrawables(a, b, c);
        assertSame(a, view.getDrawable());
        view.startFlip(true);
        assertTrue(view.isAnimating());
        idle(400);
        // the image is swapped near the edge-on angle of the first half-turn
        assertSame(b, view.getDrawable());
        idle(1700);
        // each change names the image it replaces
        assertEquals(Arrays.asList(a, b, b, c, c, a), shown.subList(0, 6));
        view.pauseAnimation();
        assertFalse(view.isAnimating());
    }

    @Test
    public void oneShotFlipSwapsOnceAtTheChangeAngle() {
        FlipChangeImageView view = show(new FlipChangeImageView(activity), 80, 80);
        Drawable first = new ColorDrawable(Color.RED), second = new ColorDrawable(Color.GREEN);
        view.setImageDrawable(first);
        view.setNextDrawable(second);
        view.setDuration(200);
        List<Drawable> changes = new ArrayList<>();
        view.setOnImageChangeListener((prev, next) -> changes.add(prev));
        view.flip();
        idle(500);
        assertSame(second, view.getDrawable());
        assertEquals(Arrays.asList(first), changes);
        // reset goes back to the image the flip started from
        view.reset();
        assertSame(first, view.getDrawable());
    }

    @Test
    public void multiAvatarRowOverlapsAndFadesInAndOut() {
        MultiAvatarView view = new MultiAvatarView(activity);
        view.setEachDrawableSize(40);
        view.setEachMargin(-10);
        view.setAnimDuration(300);
        Drawable[] avatars = {new ColorDrawable(Color.RED), new ColorDrawable(Color.GREEN), new ColorDrawable(Color.BLUE)};
        view.setAvatars(avatars);
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(100, view.getMeasuredWidth()); // 3 x 40 - 2 x 10
        DrawableWrapper[] wrappers = view.getAvatars();
        assertEquals(30, wrappers[1].getBaseBounds().left);
        assertEquals(60, wrappers[2].getBaseBounds().left);

        view.animateIn(true);
        assertTrue(view.isInRunning());
        idle(500);
        assertFalse(view.isInRunning());
        for (Drawable d : avatars) assertEquals(255, d.getAlpha());
        view.animateOut();
        idle(500);
        for (Drawable d : avatars) assertEquals(0, d.getAlpha());

        view.setCircleAvatars(bitmap(Color.RED), null, bitmap(Color.BLUE));
        assertEquals(2, view.getAvatars().length);
        assertTrue(view.getAvatars()[0].getDrawable() instanceof CircleBorderDrawable);
    }

    @Test
    public void imageGridPlacesFourCellsAndTheNewTopPastTheEdge() {
        MultiImageView view = show(new MultiImageView(activity), 200, 100);
        Drawable[] cells = {new ColorDrawable(1), new ColorDrawable(2), new ColorDrawable(3), new ColorDrawable(4)};
        view.setDrawables(cells[0], cells[1], cells[2], cells[3]);
        assertEquals(new Rect(0, 0, 100, 50), cells[0].getBounds());
        assertEquals(new Rect(100, 0, 200, 50), cells[1].getBounds());
        assertEquals(new Rect(0, 50, 100, 100), cells[2].getBounds());
        assertEquals(new Rect(100, 50, 200, 100), cells[3].getBounds());
        // a start drawable without the other three is refused
        AttributeSet partial = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.miv_top_left, "@drawable/em201").build();
        try {
            new MultiImageView(activity, partial);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void galleryHandsEachUrlToTheListenerOnItsTimer() {
        TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        GalleryImageView view = new GalleryImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.switchInterval, "1000").build());
        List<String> urls = new ArrayList<>();
        view.setImages(Arrays.asList("http://a/1.jpg", "http://a/2.jpg"), (w, h, url) -> urls.add(w + "x" + h + " " + url));
        show(view, 120, 90);
        scheduler.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        assertTrue(urls.isEmpty());
        scheduler.advanceTimeBy(2001, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("120x90 http://a/1.jpg", "120x90 http://a/2.jpg", "120x90 http://a/1.jpg"), urls);
        ((FrameLayout) view.getParent()).removeView(view);
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(3, urls.size());
    }

    @Test
    public void smallImageViewsReportSizeFadeInAndTintWhilePressed() {
        SmartImageView smart = new SmartImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fadeInDuration, "300").build());
        List<String> sizes = new ArrayList<>();
        smart.setSizeCallback((w, h) -> sizes.add(w + "x" + h));
        show(smart, 64, 48);
        assertEquals(Arrays.asList("64x48"), sizes);
        smart.setImageBitmap(bitmap(Color.RED));
        assertNotNull(smart.getAnimation());

        TouchOverlayImageView touch = show(new TouchOverlayImageView(activity), 50, 50);
        touch.setClickable(true);
        touch.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap(Color.WHITE)));
        long t = SystemClock.uptimeMillis();
        touch.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNotNull(touch.getDrawable().getColorFilter());
        touch.onTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(touch.getDrawable().getColorFilter());

        AssetsImageView assets = new AssetsImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.aiv_path, "no/such.png").build());
        assertNull(assets.getDrawable());
    }

    @Test
    public void wrapperSitsAtItsGravityInsideThePadding() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wiv_wrapper_size, "20px")
                .addAttribute(R.attr.wiv_wrapper_gravity, "10") // right | bottom
                .addAttribute(R.attr.wiv_round, "true")
                .addAttribute(R.attr.wiv_wrapper_drawable, "@drawable/em201").build();
        WrapperImageView view = new WrapperImageView(activity, attrs);
        view.setPadding(5, 5, 5, 5);
        show(view, 100, 80);
        Drawable badge = new ColorDrawable(Color.RED);
        view.setWrapperDrawable(badge);
        assertEquals(new Rect(75, 55, 95, 75), badge.getBounds());
        view.setWrapperGravity(Gravity.LEFT | Gravity.TOP);
        assertEquals(new Rect(5, 5, 25, 25), badge.getBounds());
    }

    @Test
    public void lottieViewDropsInvalidationsInsideItsFrameInterval() {
        int[] count = {0};
        MomoLottieAnimationView view = new MomoLottieAnimationView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.mlav_fps, "10").build()) {
            @Override
            public void invalidate() {
                count[0]++;
            }
        };
        Drawable d = new ColorDrawable(Color.RED);
        view.setImageDrawable(d);
        count[0] = 0;
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        view.invalidateDrawable(d);
        view.invalidateDrawable(d);
        assertEquals(1, count[0]);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 150);
        view.invalidateDrawable(d);
        assertEquals(2, count[0]);
        try {
            view.setFps(0);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void bannerAvatarsRotateEveryTwoSecondsFromThreeUrls() {
        TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        BannerCircleAvatarView view = show(new BannerCircleAvatarView(activity), 200, 40);
        View one = view.findViewById(R.id.banner_avatar_one), two = view.findViewById(R.id.banner_avatar_two),
                three = view.findViewById(R.id.banner_avatar_three), five = view.findViewById(R.id.banner_avatar_five);
        view.setAvatars(Arrays.asList("/a/1.jpg"));
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals(View.GONE, two.getVisibility());

        view.setAvatars(Arrays.asList("/a/1.jpg", "/a/2.jpg", "/a/3.jpg"));
        assertEquals(View.GONE, three.getVisibility());
        assertEquals(View.VISIBLE, five.getVisibility());
        idle(1100);
        // the first avatar has faded out, the next slid left and a new one faded in
        assertEquals(0f, one.getAlpha(), 0f);
        assertEquals(1f, five.getAlpha(), 0f);
        assertTrue(two.getTranslationX() < 0);
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS);
        assertEquals(0f, five.getAlpha(), 0.01f); // reloaded for the next index, fading in again
        idle(1100);
        assertEquals(1f, five.getAlpha(), 0f);
        view.stopAnimations();

        view.setAvatars(Arrays.asList());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void bannerAvatarsStopRotatingWhenTheListIsEmptied() {
        TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        BannerCircleAvatarView view = show(new BannerCircleAvatarView(activity), 200, 40);
        view.setAvatars(Arrays.asList("/a/1.jpg", "/a/2.jpg", "/a/3.jpg"));
        view.setAvatars(Arrays.asList());
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS);
        // a tick on the emptied list would fail and log an error
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().noneMatch(l -> l.type == android.util.Log.ERROR));
    }
}
