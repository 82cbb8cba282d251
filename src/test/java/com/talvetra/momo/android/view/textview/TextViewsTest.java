package com.talvetra.momo.android.view.textview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.textview.gif.GifDrawableSpan;
import com.talvetra.momo.android.view.textview.gif.GifEmoteTextView;
import com.talvetra.momo.android.view.textview.gif.GifSpanUtils;
import com.talvetra.momo.android.view.textview.gif.GifTextView;
import com.talvetra.momo.apng.ApngDrawable;
import com.talvetra.momo.apng.ApngFiles;
import com.talvetra.momo.plugin.emote.TextEmoteSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <V extends View> V show(V view, int w, int h) {
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(w, h));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void gifTextViewBindsAndAnimatesItsApngSpansAndUnbindsOldText() throws Exception {
        File file = ApngFiles.write(activity.getFilesDir(), "laugh.png");
        GifTextView view = show(new GifTextView(activity), 300, 100);
        SpannableString text = new SpannableString("ha [laugh] ha");
        GifDrawableSpan span = new GifDrawableSpan(activity, file.getPath(), 40, true);
        text.setSpan(span, 3, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        ApngDrawable apng = (ApngDrawable) span.getDrawable();
        assertEquals(new Rect(0, 0, 40, 40), apng.getBounds());
        assertSame(view, apng.getCallback());
        for (int i = 0; i < 2000 && !apng.isRunning(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(apng.isRunning());
        // a frame change re-sets the span in the editable text, which redraws the view
        assertSame(span, GifSpanUtils.findGifSpan(view.getText(), apng));
        assertTrue(GifSpanUtils.updateDrawableSpan(view, apng));

        // a span taken out of the text lets go of the view
        Editable editable = (Editable) view.getText();
        GifDrawableSpan span2 = new GifDrawableSpan(activity, file.getPath(), 40, true);
        editable.setSpan(span2, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        assertSame(view, span2.getDrawable().getCallback());
        editable.removeSpan(span2);
        assertNull(span2.getDrawable().getCallback());
        view.setText("plain");
        assertNull(apng.getCallback());

        // emote tokens get their span and the store emote image
        GifEmoteTextView emote = new GifEmoteTextView(activity);
        emote.setText("hi [smile|et|abc] and [x]");
        Spanned shown = (Spanned) emote.getText();
        TextEmoteSpan[] tokens = shown.getSpans(0, shown.length(), TextEmoteSpan.class);
        assertEquals(1, tokens.length);
        assertEquals("[smile|et|abc]", tokens[0].getEmote());
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void collapsedTextEndsWithAClickableFullTextLink() {
        LayoutTextView view = new LayoutTextView(activity);
        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 5; i++) s.append("line ").append(i).append('\n');
        view.setLayout(new StaticLayout(s, paint, 100, Layout.Alignment.ALIGN_NORMAL, 1, 0, true));
        view.setMaxLines(2);
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        show(view, 100, FrameLayout.LayoutParams.WRAP_CONTENT);
        StaticLayout layout = view.getLayout();
        assertEquals(2, layout.getLineCount());
        assertTrue(layout.getText().toString().endsWith(" ...全文"));
        assertEquals(layout.getLineTop(2), view.getHeight());

        Spanned text = (Spanned) layout.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(text.length() - 2, text.getSpanStart(link));
        float x = layout.getPrimaryHorizontal(text.length() - 1) - 2;
        float y = layout.getLineTop(1) + 5;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, clicks[0]);

        // short text is laid out as it is
        LayoutTextView shortView = new LayoutTextView(activity);
        shortView.setLayout(new StaticLayout("hi", paint, 200, Layout.Alignment.ALIGN_NORMAL, 1, 0, true));
        shortView.setMaxLines(2);
        show(shortView, 200, FrameLayout.LayoutParams.WRAP_CONTENT);
        assertEquals("hi", shortView.getLayout().getText().toString());
    }

    @Test
    public void shimmerSwapsTheTextMidSweep() {
        ShimmerTextView view = show(new ShimmerTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.stv_duration, "400").build()), 200, 50);
        view.setText("old");
        view.setNewTextAndDoAnim("new");
        assertTrue(view.isAnimating());
        assertEquals("old", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(view.isAnimating());
        assertEquals("new", view.getText().toString());
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void textEffectsSizeIconsHideFirstTextAndRiseLines() {
        Drawable icon = activity.getResources().getDrawable(R.drawable.em201, null);
        DrawableTextView sized = new DrawableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, "@drawable/em201")
                .addAttribute(R.attr.drawableLeftHeight, "30px").build());
        Rect left = sized.getCompoundDrawables()[0].getBounds();
        assertEquals(30, left.height());
        assertEquals(30 * icon.getIntrinsicWidth() / icon.getIntrinsicHeight(), left.width());

        AnimTextView erase = new AnimTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.atv_anim_type, "2")
                .addAttribute(R.attr.atv_not_show_text_first, "true").build());
        erase.setText("hello");
        show(erase, 200, 40);
        assertEquals(200f, erase.getTranslationX(), 0f); // pushed one width to the right

        FeedAnimTextView feed = new FeedAnimTextView(activity);
        feed.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int dp130 = Math.round(130 * activity.getResources().getDisplayMetrics().density);
        assertEquals(dp130, feed.getMeasuredWidth());
        feed.draw(new Canvas(Bitmap.createBitmap(dp130, dp130, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedAnimTextRedrawsAsItsLinesRiseAndEndsShowingTheText() {
        FeedAnimTextView feed = show(new FeedAnimTextView(activity), 300, 300);
        feed.setText("hello");
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        feed.draw(new Canvas(out)); // starts the line animations
        feed.draw(new Canvas(out));
        assertFalse(feed.isDirty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(feed.isDirty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        feed.draw(new Canvas(out));
        int lit = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                lit += Color.alpha(out.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue(lit > 0);
    }

    @Test
    public void ellipsisTypesEndWithAPlainOrAClickableEllipsis() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        for (int type = 1; type <= 2; type++) {
            LayoutTextView view = new LayoutTextView(activity,
                    Robolectric.buildAttributeSet().addAttribute(R.attr.ellipsesType, String.valueOf(type)).build());
            view.setLayout(new StaticLayout("a\nb\nc\nd\n", paint, 100, Layout.Alignment.ALIGN_NORMAL, 1, 0, true));
            view.setMaxLines(2);
            show(view, 100, FrameLayout.LayoutParams.WRAP_CONTENT);
            Spanned text = (Spanned) view.getLayout().getText();
            assertEquals("a\nb ...", text.toString());
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            if (type == 1) {
                assertEquals(0, links.length);
            } else {
                assertEquals(text.length() - 4, text.getSpanStart(links[0]));
            }
        }
    }
}
