package com.talvetra.momo.android.activity;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebViewClient;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    public static class Page extends BaseWebActivity {
    }

    @Test
    public void loadsWithIndicatorAndErrorToasts() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        client.onPageStarted(page.webView, "http://m.sample.example/a", null);
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.loading_indicator).getVisibility());
        client.onPageFinished(page.webView, "http://m.sample.example/a");
        assertEquals(android.view.View.GONE, page.findViewById(R.id.loading_indicator).getVisibility());

        client.onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "");
        assertEquals(page.getString(R.string.errormsg_network_unfind), ShadowToast.getTextOfLatestToast());
        client.onReceivedError(page.webView, WebViewClient.ERROR_TIMEOUT, "", "");
        assertEquals(page.getString(R.string.errormsg_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCrashedRendererDropsTheWebViewAndIsLogged() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        android.webkit.WebView webView = page.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://m.sample.example/crash", null);

        assertTrue(client.onRenderProcessGone(webView, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 2;
            }
        }));
        assertNull(page.webView);
        assertNull(webView.getParent());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MULog")) {
            logged |= item.msg.startsWith("momo-web/mkRenderCrash/") && item.msg.contains("url=http://m.sample.example/crash")
                    && item.msg.contains("priority=2");
        }
        assertTrue(logged);
        assertEquals(1, ShadowLog.getLogsForTag("MonitorReporter").size());
    }

    @Test
    public void aRendererKilledForMemoryDropsTheWebViewWithoutACrashLog() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        assertTrue(client.onRenderProcessGone(page.webView, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return false;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 1;
            }
        }));
        assertNull(page.webView);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MULog")) {
            assertFalse(item.msg.contains("mkRenderCrash"));
        }
        assertTrue(ShadowLog.getLogsForTag("MonitorReporter").get(0).msg.contains("out of memory"));
    }
}
