package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talvetra.momo.R;
import com.talvetra.momo.feed.bean.CommentAtPositionBean;
import com.talvetra.momo.plugin.emote.ChatEmoteSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Emote text editing and display: emote codes become image spans, chat tokens, clicks, limits. */
@RunWith(RobolectricTestRunner.class)
public class EmoteTextTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ImageSpan[] images(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
    }

    @Test
    public void editTextTurnsTypedAndSetEmotesIntoImagesAtOneAndAHalfSize() {
        MEmoteEditeText edit = new MEmoteEditeText(activity);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        edit.setText("hi[微笑]");
        ImageSpan[] spans = images(edit.getText());
        assertEquals(1, spans.length);
        assertEquals(2, edit.getText().getSpanStart(spans[0]));
        assertEquals(30, spans[0].getDrawable().getBounds().width());

        edit.getText().insert(0, "[流泪][未知]");
        assertEquals(2, images(edit.getText()).length);
        edit.append("[x|et|9]");
        assertEquals(3, images(edit.getText()).length);
    }

    @Test
    public void editTextKeepsTheCaretOutOfMentionsAndLimitsEmotesToTheRoomLeft() {
        MEmoteEditeText edit = new MEmoteEditeText(activity);
        edit.setText("hey @alice ok");
        List<CommentAtPositionBean> mentions = new ArrayList<>();
        mentions.add(new CommentAtPositionBean(4, 9));
        edit.setCommentAtPositions(mentions);
        edit.setSelection(6);
        assertEquals(4, edit.getSelectionStart());

        List<Integer> keys = new ArrayList<>();
        edit.setBeforeImeHideCallback(e -> keys.add(e.getKeyCode()) && true);
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(KeyEvent.KEYCODE_BACK), keys);

        assertEquals(0, edit.getMaxLength());
        MEmoteEditeText limited = new MEmoteEditeText(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLength, "6").build());
        assertEquals(6, limited.getMaxLength());
        limited.setMaxLengthLimit(true);
        limited.setText("[微笑][大笑]");
        assertEquals(1, images(limited.getText()).length);
    }

    @Test
    public void textViewShowsEmotesAndChatTokensAndFiresSpanClicksOnUp() {
        ChatEmoteTextView chat = new ChatEmoteTextView(activity);
        chat.setText("a[大笑]b[hi|et|42]");
        CharSequence shown = chat.getText();
        assertEquals(2, images(shown).length);
        ChatEmoteSpan[] tokens = ((Spanned) shown).getSpans(0, shown.length(), ChatEmoteSpan.class);
        assertEquals(1, tokens.length);
        assertEquals(6, ((Spanned) shown).getSpanStart(tokens[0]));

        int[] clicked = {0};
        MEmoteTextView text = new MEmoteTextView(activity);
        SpannableString link = new SpannableString("tap here");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked[0]++;
            }
        }, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(link);
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 400, 100);
        long t = SystemClock.uptimeMillis();
        assertTrue(text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(0, clicked[0]);
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, clicked[0]);
    }

    @Test
    public void clickCompatibleViewSkipsItsClickAfterASpanClick() {
        ClickCompatibleTextView view = new ClickCompatibleTextView(activity);
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        view.setSpanClicked(true);
        assertFalse(view.performClick());
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.performClick();
        assertEquals(1, clicks[0]);
        view.setMovementMethodCompat(android.text.method.LinkMovementMethod.getInstance());
        assertTrue(view.isClickable());
        assertFalse(view.isLongClickable());
    }

    @Test
    public void bottomLineIsDrawnWithItsIndexReadInsetsAndOffset() {
        EmoteTextViewBottomLine view = new EmoteTextViewBottomLine(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.etbl_startInset, "10px")
                .addAttribute(R.attr.etbl_endInset, "20px")
                .addAttribute(R.attr.etbl_bottomOffset, "4px").build());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        List<float[]> lines = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add(new float[]{x0, y0, x1, y1});
            }
        });
        float[] line = lines.get(lines.size() - 1);
        assertEquals(10f, line[0], 0f);
        assertEquals(95f, line[1], 0f);
        assertEquals(180f, line[2], 0f);
    }
}
