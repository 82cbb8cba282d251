package com.talvetra.momo.android.view.easteregg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.R;
import com.talvetra.momo.message.activity.ChatActivity;
import com.talvetra.momo.message.activity.GroupChatActivity;
import com.talvetra.momo.message.activity.MultiChatActivity;
import com.talvetra.momo.service.bean.Message;
import com.talvetra.svgaplayer.view.MomoSVGAImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasterEggTest {

    private static Message text(String content) {
        Message m = new Message();
        m.setContent(content);
        return m;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper (fake time) until the view is hidden again; false if it never is. */
    private static boolean idleUntilGone(View view) {
        for (int i = 0; i < 600 && view.getVisibility() != View.GONE; i++) {
            idle(100);
        }
        return view.getVisibility() == View.GONE;
    }

    /**
     * Runs the main looper's tasks one by one (waiting, within a bound, for tasks that background
     * loads post) until the view has been shown and hidden again.
     */
    private static boolean showsThenHides(View view) throws InterruptedException {
        boolean shown = false;
        for (int i = 0, waits = 0; i < 200000 && waits < 6000 && !(shown && view.getVisibility() == View.GONE); i++) {
            if (Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime())) {
                Thread.sleep(5);
                waits++;
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            shown |= view.getVisibility() == View.VISIBLE;
        }
        return shown && view.getVisibility() == View.GONE;
    }

    @Test
    public void keywordMessageMakesItsDrawablesFallOverTheChat() throws Exception {
        assertNull(EasterEggManager.create(Robolectric.buildActivity(MultiChatActivity.class).setup().get()));
        assertNotNull(EasterEggManager.create(Robolectric.buildActivity(GroupChatActivity.class).setup().get()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        EasterEggManager manager = EasterEggManager.create(chat);
        DrawablesAnimDefaultView view = chat.findViewById(R.id.easteregg_view);
        shadowOf(Looper.getMainLooper()).idle();

        Message picture = text("生日快乐");
        picture.contentType = 1;
        manager.showEasterEgg(picture);
        manager.showEasterEgg(text("你好"));
        idle(1000);
        assertEquals(View.VISIBLE, view.getVisibility()); // nothing started, nothing hidden yet

        // frames run as the clock moves (unpaused, Robolectric plays them all at the first one): still falling 1 s on
        ShadowChoreographer.setPaused(true);
        manager.showEasterEgg(text("祝你 Happy Birthday!"));
        idle(1000);
        assertEquals(View.VISIBLE, view.getVisibility());
        // the cake copies fall, bounce once and leave the screen; then the view hides itself
        assertTrue(idleUntilGone(view));
        ShadowChoreographer.setPaused(false);

        // an unread keyword waits until the screen becomes visible, and plays only once
        manager.showEasterEggWhenReady(Arrays.asList(text("嘿嘿"), text("ok")), 2);
        idle(2000);
        assertEquals(View.GONE, view.getVisibility());
        manager.onVisibilityChanged(true);
        idle(500);
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(showsThenHides(view));
        manager.onVisibilityChanged(true);
        idle(2000);
        assertEquals(View.GONE, view.getVisibility());

        // the server's config replaces the built-in emoji keywords and adds image URL ones
        File image = new File(chat.getFilesDir(), "fireworks.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EasterEggManager.updateConfig(new JSONObject()
                .put("flowerscreen", new JSONObject("{\"晚安\":\"0x1f319\",\"坏\":\"zz\"}"))
                .put("flowerscreen4url", new JSONObject().put("烟花", image.getPath())));
        EmojiEasterEgg emoji = new EmojiEasterEgg();
        emoji.loadFromJson(new JSONObject("{\"晚安\":\"0x1f319\",\"坏\":\"zz\"}"));
        assertTrue(emoji.getDrawable("大家晚安") instanceof CodePointDrawable);
        assertNull(emoji.getDrawable("坏"));
        manager.showEasterEgg(text("晚安~"));
        assertTrue(showsThenHides(view));
        // the image is downloaded first, then its copies fall
        manager.showEasterEgg(text("放烟花啦"));
        assertTrue(showsThenHides(view));
    }

    @Test
    public void loaderMatchesTheFirstKeywordAndReusesItsDrawable() {
        ResourceEasterEgg loader = new ResourceEasterEgg();
        assertEquals(-1, loader.findIndex(""));
        assertEquals(1, loader.findIndex("哈哈2333"));
        Drawable first = loader.getDrawable("哈哈2333");
        assertNotNull(first);
        // the same keyword again hands back the cached drawable
        assertEquals(-2, loader.findIndex("2333!"));
        assertSame(first, loader.getDrawable("2333!"));
        assertNotSame(first, loader.getDrawable("嘿嘿"));

        // a URL keyword is only remembered until its image is asked for
        ImageUrlEasterEgg urls = new ImageUrlEasterEgg();
        urls.setKeys(new String[]{"烟花"});
        urls.setItems(new String[]{"/no/such/fireworks.png"});
        DrawableProviderChain remote = new DrawableProviderChain();
        remote.addProviders(urls, new ImageUrlEasterEgg());
        assertNull(remote.getDrawable("放烟花"));
        assertTrue(remote.selectAvailableProvider());
        assertTrue(urls.loadAsync("放烟花", null));
        assertFalse(urls.hasDrawable());
        assertFalse(remote.selectAvailableProvider());
        // a load that a provider starts is reported as started
        assertNull(remote.getDrawable("放烟花"));
        assertTrue(remote.loadImage("放烟花", null));
    }

    @Test
    public void svgaEffectPlaysNothingWhileItsKeywordListIsEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] played = {0};
        MomoSVGAImageView svga = new MomoSVGAImageView(activity) {
            @Override
            public void startSVGAAnimWithListener(String source, int loops, com.talvetra.svgaplayer.SVGAAnimListenerAdapter l) {
                played[0]++;
            }
        };
        SvgaEasterEggPlayer player = new SvgaEasterEggPlayer();
        KV.saveValue("KEY_MAIN_TAB_SVGA_SWITCH", true);
        assertEquals(0, SvgaEasterEggPlayer.keywords.length);
        player.playForMessage(text(""), svga);
        player.playRecent(Collections.singletonList(text("生日快乐")), 1, svga);
        player.stop(svga);
        // the chat's falling effect is not held back by it
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        EasterEggManager manager = EasterEggManager.create(chat);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showEasterEgg(text("么么哒"));
        assertTrue(idleUntilGone(chat.findViewById(R.id.easteregg_view)));
        assertEquals(0, played[0]);
    }

    @Test
    public void surfaceVariantFallsAndStopsItselfOnceAllAreOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawablesAnimView view = new DrawablesAnimView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.count, "4")
                .addAttribute(R.attr.baseSize, "30px")
                .addAttribute(R.attr.ajy, "900")
                .addAttribute(R.attr.jy, "20px").build());
        List<String> events = new ArrayList<>();
        view.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                events.add("start");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                events.add("stop");
            }
        });
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(200, 300));
        view.setBaseDrawable(new CodePointDrawable(0x1f618));
        view.startDelayed(100);
        for (int i = 0; i < 600 && !events.contains("stop"); i++) {
            idle(100);
        }
        assertEquals(Arrays.asList("start", "stop"), events);
    }

    @Test
    public void aFallingDrawableFollowsTheFingerAndKeepsItsFlingSpeed() {
        DrawableWrapper wrapper = new DrawableWrapper(new CodePointDrawable(0x1f382));
        wrapper.setBounds(100, 100, 140, 140);
        long t = SystemClock.uptimeMillis();
        // the hit area reaches half the size beyond the bounds
        assertFalse(wrapper.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertTrue(wrapper.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 85, 150, 0)));
        assertFalse(wrapper.isIdle());
        wrapper.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 95, 170, 0));
        assertEquals(new Rect(110, 120, 150, 160), wrapper.getCurrentBounds());
        // an animator can't move it while it is held
        wrapper.translateBy(0, 300);
        assertEquals(20f, wrapper.getTranslateY(), 0f);
        assertFalse(wrapper.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 105, 190, 0)));
        assertTrue(wrapper.isIdle());
        assertTrue(wrapper.getVelocityY() > 0);
    }
}
