package com.talvetra.momo.android.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The colour-bubble wheel: attributes read by index, bubbles drawn round the circle, frames move them. */
@RunWith(RobolectricTestRunner.class)
public class FilterCircleSwitchViewTest {

    static class CircleCanvas extends Canvas {
        final List<float[]> circles = new ArrayList<>();

        CircleCanvas() {
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new float[]{cx, cy, radius, paint.getColor()});
        }
    }

    @Test
    public void wheelDrawsBubblesAndFramesPullThemInward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterCircleSwitchView wheel = new FilterCircleSwitchView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fcsv_bubbleRadius, "6px")
                .addAttribute(R.attr.fcsv_bubbleCenterOffset, "30px")
                .addAttribute(R.attr.fcsv_backColor, "#ff000000")
                .build());
        wheel.addColor(Color.RED);
        wheel.addColor(Color.GREEN);
        wheel.addColor(Color.BLUE);
        assertEquals(6, wheel.getBubbleRadius());
        assertEquals(Color.BLACK, wheel.getBackgroundColor());
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));

        CircleCanvas canvas = new CircleCanvas();
        wheel.draw(canvas);
        assertEquals(4, canvas.circles.size());
        assertEquals(Color.RED, (int) canvas.circles.get(1)[3]);
        assertEquals(50f - 30f, canvas.circles.get(1)[1], 0.01f);

        ValueAnimator frame = ValueAnimator.ofFloat(60f, 60f);
        frame.setCurrentFraction(1f);
        new FilterCircleSwitchViewAnimationListener(wheel).onAnimationUpdate(frame);
        canvas = new CircleCanvas();
        wheel.draw(canvas);
        assertEquals(50f - 15f, canvas.circles.get(1)[1], 0.01f);
    }
}
