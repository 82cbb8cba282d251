package com.talvetra.momo.android.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rating bar and the adapter-driven rows. */
@RunWith(RobolectricTestRunner.class)
public class RowViewsTest {

    static class Texts extends BaseAdapter {
        final Activity a;
        final String[] items;
        final List<View> converts = new ArrayList<>();
        Texts(Activity a, String... items) { this.a = a; this.items = items; }
        public int getCount() { return items.length; }
        public Object getItem(int p) { return items[p]; }
        public long getItemId(int p) { return p; }
        public View getView(int p, View convert, ViewGroup parent) {
            converts.add(convert);
            TextView t = convert == null ? new TextView(a) : (TextView) convert;
            t.setText(items[p]);
            return t;
        }
    }

    @Test
    public void ratingBarRatesFiveSlotsAndStopsAtTheMinimum() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MomoRatingBar bar = new MomoRatingBar(a);
        bar.setNumStars(5);
        bar.layout(0, 0, 200, 40);
        List<Float> heard = new ArrayList<>();
        bar.setOnRatingBarChangeListener((b, rating, fromUser) -> heard.add(rating));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 10, 0));
        assertEquals(3f, bar.getRating(), 0f);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 10, 0));
        assertEquals(List.of(3f, 5f), heard);
        bar.setMinRating(1);
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
        assertEquals(1f, bar.getRating(), 0f);
    }

    @Test
    public void simpleListsBuildRebindAndForwardClicks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleHorizontalListview row = new SimpleHorizontalListview(a);
        List<String> clicks = new ArrayList<>();
        row.setOnItemClickListener((parent, view, pos, id) -> clicks.add(parent + " " + ((TextView) view).getText() + " " + pos + " " + id));
        row.setAdapter(new Texts(a, "a", "b", "c"));
        assertEquals(3, row.getChildCount());
        assertEquals(0, ((LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams()).leftMargin);
        assertEquals(15, ((LinearLayout.LayoutParams) row.getChildAt(1).getLayoutParams()).leftMargin);
        row.getChildAt(1).performClick();
        View first = row.getChildAt(0);
        Texts again = new Texts(a, "x", "y", "z");
        row.setAdapter(again);
        assertSame(first, again.converts.get(0));
        row.getChildAt(2).performClick();
        assertEquals(List.of("null b 1 0", "null z 2 0"), clicks);

        SimpleVerticalListview column = new SimpleVerticalListview(a);
        column.setOnItemClickListener((parent, view, pos, id) -> clicks.add("v " + pos));
        column.setAdapter(new Texts(a, "a", "b"));
        assertEquals(12, ((LinearLayout.LayoutParams) column.getChildAt(1).getLayoutParams()).topMargin);
        Texts forced = new Texts(a, "c", "d");
        column.populate(forced, true);
        assertNull(forced.converts.get(0));
        column.getChildAt(1).performClick();
        assertEquals("v 1", clicks.get(2));
    }

    static class Strip extends SingleLineView<String> {
        final List<String> bound = new ArrayList<>();
        Strip(Activity a) { super(a); }
        public View createItemView(int position) { return new View(getContext()); }
        public void bindItemView(int position) { bound.add(getItem(position)); }
    }

    @Test
    public void singleLineViewFillsTheWidthAndReportsClicks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Strip strip = new Strip(a);
        strip.setItemViewWidth(45);
        strip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        List<Integer> clicks = new ArrayList<>();
        strip.setOnItemClickListener((pos, v) -> clicks.add(pos));
        List<String> data = List.of("a", "b", "c", "d", "e", "f", "g");
        strip.setData(data);
        assertEquals(6, strip.getChildCount());
        assertEquals(5, ((LinearLayout.LayoutParams) strip.getChildAt(0).getLayoutParams()).rightMargin);
        strip.getChildAt(2).performClick();
        assertEquals(List.of(2), clicks);
        assertEquals(List.of("a", "b", "c", "d", "e", "f"), strip.bound);
        strip.setData(List.of("g", "h", "i", "j", "k", "l"));
        assertEquals(List.of("g", "h", "i", "j", "k", "l"), strip.bound.subList(6, 12));
        assertFalse(strip.getChildCount() > 6);
    }
}
