package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Moment like/share buttons: the count bubble, and the like button's animation forwarders. */
@RunWith(RobolectricTestRunner.class)
public class MomentButtonsTest {

    /** Records the texts and bubble colours that a view draws. */
    static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Integer> bubbleColors = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            bubbleColors.add(paint.getColor());
        }
    }

    private static RecordingCanvas draw(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        RecordingCanvas canvas = new RecordingCanvas();
        v.draw(canvas);
        return canvas;
    }

    private static ValueAnimator frame(float value) {
        ValueAnimator animator = ValueAnimator.ofFloat(value, value);
        animator.setCurrentFraction(1f);
        return animator;
    }

    @Test
    public void shareButtonDrawsCountInACutOutBubble() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MomentShareButton share = new MomentShareButton(activity);
        assertEquals(0, draw(share).texts.size());
        share.setText("12");
        RecordingCanvas canvas = draw(share);
        assertEquals(List.of("12"), canvas.texts);
        assertEquals(0, (int) canvas.bubbleColors.get(0));
        assertEquals(activity.getResources().getColor(com.talvetra.momo.R.color.background_normal),
                (int) canvas.bubbleColors.get(1));
        assertEquals(View.LAYER_TYPE_SOFTWARE, share.getLayerType());
    }

    @Test
    public void likeCountShowsAfterTextFrameAndWaitsDuringFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MomentLikeButton like = new MomentLikeButton(activity);
        like.setText("5");
        assertTrue(draw(like).texts.isEmpty());

        new MomentLikeButtonTextUpdateListener(like).onAnimationUpdate(frame(1f));
        assertEquals(List.of("5"), draw(like).texts);

        new MomentLikeButtonFillUpdateListener(like).onAnimationUpdate(frame(0.5f));
        like.setText("6");
        assertEquals(List.of("5"), draw(like).texts);
        new MomentLikeButtonTextUpdateListener(like).onAnimationUpdate(frame(1f));
        assertEquals(List.of("6"), draw(like).texts);
    }
}
