package com.talvetra.momo.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.emotionstore.bean.Emotion;
import com.talvetra.momo.protocol.http.core.HttpClient;

import localserver.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import info.xudshen.android.appasm.AppAssembler;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owners of the decompiled lambda forwarders, each job through its forwarders. */
@RunWith(RobolectricTestRunner.class)
public class ViewLambdaOwnersTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(android.view.View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void bannerSlidesThroughItemsOpensTheShownGotoAndLoopsTexts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> opened = new ArrayList<>();
        AppAssembler.getService(GotoRouter.class).register(new GotoRouter.Goto() {
            public String getAction() { return "banner_test"; }
            public boolean execute(Context context, String param) { return opened.add(param); }
        });
        BannerView banner = new BannerView(a);
        banner.setLoopInterval(1000);
        banner.setItems(List.of(new BannerView.BannerItem("First", "[a|banner_test|1]"),
                new BannerView.BannerItem("Second", "[b|banner_test|2]")));
        a.setContentView(banner);
        idle(0);
        assertEquals("First", banner.getTextView().getText().toString());
        idle(1500);
        assertEquals("Second", banner.getTextView().getText().toString());
        banner.getTextView().performClick();
        idle(0);
        assertEquals(List.of("2"), opened);
        idle(1000);
        assertEquals("First", banner.getTextView().getText().toString());

        banner.loopTexts(new String[]{"a", "b", "c", "d"}, 100, 1, 2);
        idle(0);
        assertEquals("b", banner.getTextView().getText().toString());
        idle(100);
        assertEquals("c", banner.getTextView().getText().toString());
        idle(100);
        assertEquals("a", banner.getTextView().getText().toString());

        banner.getChildAt(1).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        idle(3000);
        assertEquals("a", banner.getTextView().getText().toString());
    }

    @Test
    public void tappedPhoneAndMailLinksOfferTheirActions() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView widget = new TextView(a);
        new RouterClickableSpan("tel:10086").onClick(widget);
        Dialog actions = ShadowDialog.getLatestDialog();
        ((ListView) actions.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        new RouterClickableSpan("tel:10086").onClick(widget);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 2, 2);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Intent save = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, save.getAction());
        assertEquals("10086", save.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        new RouterClickableSpan("mailto:a@example.org").onClick(widget);
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@example.org", mail.getDataString());
    }

    @Test
    public void emotePanelInsertsSendsAndDeletesEmotes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        EmoteEditeText edit = new EmoteEditeText(a);
        EmoteInputView panel = new EmoteInputView(a);
        a.setContentView(panel);
        panel.setEditText(edit);
        List<Emotion> sent = new ArrayList<>();
        panel.setOnEmoteSendListener(sent::add);
        Emotion cat = new Emotion();
        cat.id = "p1";
        cat.name = "cat.gif";
        panel.setEmotions(List.of(cat));
        idle(0);
        GridView grid = (GridView) panel.getChildAt(0);
        View delete = panel.getChildAt(1);
        assertEquals(4, grid.getAdapter().getCount());
        assertFalse(delete.isEnabled());

        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        idle(0);
        assertEquals("[大笑][cat.gif|et|p1]", edit.getText().toString());
        assertTrue(delete.isEnabled());
        grid.performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        idle(0);
        assertEquals(List.of(cat), sent);

        edit.append("ab");
        long now = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("[大笑][cat.gif|et|p1]a", edit.getText().toString());
        idle(400);
        assertEquals("[大笑][cat.gif|et|p1]", edit.getText().toString());
        idle(100);
        assertEquals("[大笑]", edit.getText().toString());
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1000);
        assertEquals("[大笑]", edit.getText().toString());

        edit.setText("a");
        edit.setSelection(1);
        now = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(500);
        assertEquals("", edit.getText().toString());
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        edit.append("xyz");
        idle(1000);
        assertEquals("xyz", edit.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resizablePanelDownloadsShowsInsertsSendsAndResizes() throws Exception {
        LocalHttpServer server = LocalHttpServer.start();
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.getUrl());
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(10, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
            server.addEmotion("p9", "b.png", png.toByteArray());
            Emotion emotion = new Emotion();
            emotion.id = "p9";
            emotion.name = "b.png";
            Emotion.getEmotionFile("p9", "b.png").delete();

            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout root = new FrameLayout(a);
            ResizableEmoteInputView panel = new ResizableEmoteInputView(a);
            root.addView(panel);
            a.setContentView(root);
            EmoteEditeText edit = new EmoteEditeText(a);
            panel.setEditText(edit);
            List<Emotion> sent = new ArrayList<>();
            panel.setOnEmoteSendListener(sent::add);
            panel.setEmotions(List.of(emotion));
            RecyclerView grid = (RecyclerView) panel.getChildAt(1);
            int rowHeight = DensityUtils.dpToPx(64f);
            for (int i = 0; i < 300 && (grid.getChildCount() == 0 || grid.getChildAt(0).getLayoutParams().width == rowHeight); i++) {
                Thread.sleep(50);
                idle(0);
            }
            ImageView cell = (ImageView) grid.getChildAt(0);
            assertEquals(10, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
            assertEquals(rowHeight / 2, cell.getLayoutParams().width);
            // a load that the cell's earlier binding began ends late: the cell keeps its image
            Drawable shown = cell.getDrawable();
            new ResizableEmoteInputViewGifListener(panel, cell, "/emotions/earlier.png", true, rowHeight, 4)
                    .onGifCached(new ColorDrawable(Color.RED));
            idle(0);
            assertSame(shown, cell.getDrawable());

            cell.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
            cell.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
            idle(0);
            assertEquals("[b.png|et|p9]", edit.getText().toString());
            assertEquals(List.of(emotion), sent);

            View bar = panel.getChildAt(0);
            int small = panel.getLayoutParams().height;
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 500, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 400, 0));
            assertEquals(small + 100, panel.getLayoutParams().height);
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 2000, 0));
            assertEquals(small, panel.getLayoutParams().height);
            ((ViewGroup) bar).getChildAt(0).performClick();
            assertEquals(View.GONE, panel.getVisibility());
        } finally {
            System.clearProperty(HttpClient.SERVER_URL_PROPERTY);
            server.close();
        }
    }

    @Test
    public void checkableGroupChecksOneItemAndAnimatesIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AnimCheckableGroupView group = new AnimCheckableGroupView(a);
        AnimCheckableGroupView.CheckableItem first = group.addItem("All");
        AnimCheckableGroupView.CheckableItem second = group.addItem("Near");
        List<String> calls = new ArrayList<>();
        group.setOnItemCheckedListener((item, cancel) -> calls.add(item.text + (cancel ? " off" : " on")));
        a.setContentView(group);
        group.layout(0, 0, 200, 40);

        tap(group, 150);
        tap(group, 50);
        assertEquals(List.of("Near on", "Near off", "All on"), calls);
        assertSame(first, group.getCheckedItem());
        assertFalse(second.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, first.progress, 0.001f);
        assertEquals(0f, second.progress, 0.001f);
        assertEquals(1f, first.scale, 0.001f);

        tap(group, 50);
        assertNull(group.getCheckedItem());
        assertEquals("All off", calls.get(3));
    }
}
