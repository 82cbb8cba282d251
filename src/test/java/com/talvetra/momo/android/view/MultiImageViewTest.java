package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The image grid: columns from the image count, a cell per image up to the line limit, clicks by position. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageViewTest {

    @Test
    public void gridLaysOutItsImagesAndReportsTheClickedOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MultiImageView grid = new MultiImageView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.miv_columnWidth, "50px")
                .addAttribute(R.attr.miv_horizontalSpacing, "4px").build());
        grid.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
        a.setContentView(grid);
        String[] urls = {"/sdcard/1.jpg", "/sdcard/2.jpg", "/sdcard/3.jpg", "/sdcard/4.jpg"};
        grid.setImage(urls);
        assertEquals(2, grid.getNumColumns());
        assertEquals(50 * 2 + 4, grid.getLayoutParams().width);
        List<String> clicks = new ArrayList<>();
        grid.setOnclickHandler((pos, imgs) -> clicks.add(pos + " " + imgs[pos]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getAdapter().getCount());
        grid.getChildAt(3).findViewById(R.id.headerwall_iv_cover).performClick();
        assertEquals(List.of("3 /sdcard/4.jpg"), clicks);

        String[] many = new String[11];
        for (int i = 0; i < many.length; i++) many[i] = "/sdcard/" + i + ".jpg";
        grid.setImage(many);
        assertEquals(3, grid.getNumColumns());
        assertEquals(9, grid.getAdapter().getCount());

        grid.setImage(new String[0]);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void withoutAColumnWidthTheFirstLayoutSizesCellsFromTheWidth() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(a);
        MultiImageView grid = new MultiImageView(a, Robolectric.buildAttributeSet().build());
        screen.addView(grid, new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT));
        a.setContentView(screen);
        grid.setImage(new String[]{"/sdcard/1.jpg", "/sdcard/2.jpg", "/sdcard/3.jpg"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getChildCount());
        assertEquals(400 / 3, grid.getHeight());
    }
}
