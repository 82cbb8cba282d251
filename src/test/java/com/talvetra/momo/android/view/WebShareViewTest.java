package com.talvetra.momo.android.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.android.view.dialog.CommonDialog;
import com.talvetra.momo.android.view.share.DefaultShareActionFactory;
import com.talvetra.momo.util.WebShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The web share panel: two cells a row for the known apps, a cell click shares and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebShareViewTest {

    private static WebShareParams params() {
        WebShareParams p = new WebShareParams();
        p.linkUrl = "https://example.org/page";
        p.fallbackText = "a page";
        return p;
    }

    @Test
    public void panelListsKnownAppsAndSharesTheClickedOne() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.show();
        WebShareParams params = params();
        WebShareView panel = new WebShareView.Builder().setActivity(activity).setDialog(dialog)
                .setWebView(new WebView(activity)).setParams(params)
                .setApps(Arrays.asList("browser", "qq", "sina", "nope"))
                .setHandler(new DefaultShareActionFactory()).build();
        assertEquals("a page", params.text);
        assertEquals(2, panel.getChildCount());
        LinearLayout first = (LinearLayout) panel.getChildAt(0);
        assertEquals("外部浏览器", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("QQ好友", ((TextView) first.getChildAt(1)).getText().toString());
        LinearLayout second = (LinearLayout) panel.getChildAt(1);
        assertEquals(1, second.getChildCount());
        assertEquals(View.INVISIBLE, second.getChildAt(0).getVisibility());

        assertNull(shadowOf(activity).getNextStartedActivity());
        first.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/page", intent.getDataString());
        assertFalse(dialog.isShowing());

        WebShareView defaults = new WebShareView.Builder().setActivity(activity).setDialog(dialog)
                .setParams(params()).build();
        assertEquals(3, defaults.getChildCount());
    }
}
