package com.talvetra.momo.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import info.xudshen.android.appasm.AppAssembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Link spans through the app router, and the owners of the cancel and tab forwarders. */
@RunWith(RobolectricTestRunner.class)
public class LinksAndOwnersTest {

    @Test
    public void linkSpansRouteGotosAndPagesAndWaitForLogin() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> opened = new ArrayList<>();
        AppAssembler.getService(GotoRouter.class).register(new GotoRouter.Goto() {
            public String getAction() { return "span_test"; }
            public boolean execute(Context context, String param) { return opened.add(param); }
        });
        TextView widget = new TextView(a);
        new RouterClickableSpan("[Open|span_test|42]").onClick(widget);
        assertEquals(List.of("42"), opened);

        RouterClickableSpan.LinkColorSpan link = new RouterClickableSpan.LinkColorSpan("https://example.org/a");
        AccountManager.getInstance().logout();
        link.onClick(widget);
        assertNull(shadowOf(a).getNextStartedActivity());
        AccountManager.getInstance().login(new AccountUser("10001", null));
        try {
            link.onClick(widget);
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.org/a", intent.getDataString());
        } finally {
            AccountManager.getInstance().logout();
        }
        TextPaint paint = new TextPaint();
        link.updateDrawState(paint);
        assertEquals(a.getResources().getColor(com.talvetra.momo.R.color.text_link), paint.getColor());
    }

    @Test
    public void cancelableViewCancelsThroughItsHandlerOnClick() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CancelableView view = new CancelableView(a);
        List<String> cancelled = new ArrayList<>();
        view.setCancelHandler(() -> cancelled.add("cancel"));
        view.performClick();
        assertEquals(List.of("cancel"), cancelled);
    }

    @Test
    public void tabStripShowsThePageOfTheClickedTab() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public CharSequence getPageTitle(int p) { return "tab " + p; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { View v = new View(a); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(a);
        strip.setViewPager(pager);
        assertEquals("tab 2", ((TextView) strip.getTabAt(2)).getText().toString());
        strip.getTabAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
