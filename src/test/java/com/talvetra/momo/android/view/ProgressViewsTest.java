package com.talvetra.momo.android.view;

import android.app.Activity;
import android.view.View;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bar, ring and pill progress views. */
@RunWith(RobolectricTestRunner.class)
public class ProgressViewsTest {

    @Test
    public void momoProgressbarSizesItsInnerBar() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoProgressbar bar = new MomoProgressbar(a, Robolectric.buildAttributeSet().build());
        Recorder.draw(bar, 300, 20);
        View inner = bar.findViewById(R.id.progresssbarbg_inner);
        bar.setMax(100);
        bar.setProgress(25);
        assertEquals(75, inner.getLayoutParams().width);
        bar.setProgress(5);
        assertEquals(40, inner.getLayoutParams().width);
        bar.setProgress(0);
        assertEquals(0, inner.getLayoutParams().width);
        View label = bar.findViewById(R.id.progresssbar_txt);
        assertEquals(View.GONE, label.getVisibility());
        bar.setProgressText("25%");
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void progressbarWithTextDrawsItsLabel() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressbarWithText bar = new ProgressbarWithText(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressText, "42%").build());
        assertEquals("42%", bar.getText());
        bar.setText("43%");
        assertEquals(List.of("43%"), Recorder.draw(bar, 200, 20).texts);
        assertEquals(List.of(), Recorder.draw(new ProgressbarWithText(a), 200, 20).texts);
    }

    @Test
    public void smoothProgressFreezesOnBigJumpsButShowsTheEnd() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SmoothCircleProgressView ring = new SmoothCircleProgressView(a);
        ring.setProgress(20);
        assertEquals(20, ring.getProgress());
        ring.init();
        ring.setProgress(60);
        assertEquals(20, ring.getProgress());
        ring.setProgress(96);
        assertEquals(96, ring.getProgress());

        SmoothCircleProgressView jump = new SmoothCircleProgressView(a);
        jump.setProgress(50);
        jump.setProgress(100);
        assertEquals(100, jump.getProgress());
    }

    @Test
    public void textProgressSizesToItsTextAndClipsTheFill() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextProgressView pill = new TextProgressView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tpv_text, "Go")
                .addAttribute(R.attr.tpv_progress, "50").build());
        pill.measure(0, 0);
        assertTrue(pill.getMeasuredWidth() > 24);
        Recorder c = Recorder.draw(pill, 100, 30);
        assertEquals(List.of("Go"), c.texts);
    }
}
