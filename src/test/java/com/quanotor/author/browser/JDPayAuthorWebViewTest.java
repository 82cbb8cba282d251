package com.quanotor.author.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The payment-authorisation WebView's prompt() bridge, https rewrite and tel: links. */
@RunWith(RobolectricTestRunner.class)
public class JDPayAuthorWebViewTest {
    public static class Bridge {
        public final List<String> calls = new ArrayList<>();

        public int add(int a, int b) {
            calls.add("add");
            return a + b;
        }
    }

    private Activity activity;
    private JDPayAuthorWebView view;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new JDPayAuthorWebView(activity);
        view.loadUrl("https://pay.example/");
    }

    private boolean prompt(String message) {
        return prompt("https://pay.example/", message);
    }

    private boolean prompt(String pageUrl, String message) {
        WebChromeClient client = shadowOf(view).getWebChromeClient();
        JsPromptResult result = new JsPromptResult(r -> {
            if (results.isEmpty()) {
                results.add(((JsPromptResult) r).getStringResult());
            }
        });
        return client.onJsPrompt(view, pageUrl, message, "", result);
    }

    @Test
    public void promptCallsRegisteredObjectAndReturnsResult() {
        Bridge bridge = new Bridge();
        view.registerJsObject(bridge, "bridge");
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://pay.example/");
        String script = shadowOf(view).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:(function nativeMethodDelegate(){"));
        assertTrue(script, script.contains("window.bridge={        add:function(arg0,arg1) {            return prompt('native:'+JSON.stringify({obj:'bridge',func:'add',args:[arg0,arg1]}));"));

        assertTrue(prompt("native:{\"obj\":\"bridge\",\"func\":\"add\",\"args\":[2,3]}"));
        assertEquals(List.of("add"), bridge.calls);
        assertEquals(List.of("5"), results);
    }

    @Test
    public void nullAndTheStringNullArePassedAsSent() {
        Bundle store = new Bundle();
        view.registerJsObject(store, "store");
        assertTrue(prompt("native:{\"obj\":\"store\",\"func\":\"putString\",\"args\":[\"a\",null]}"));
        assertTrue(store.containsKey("a"));
        assertNull(store.getString("a"));
        assertTrue(prompt("native:{\"obj\":\"store\",\"func\":\"putString\",\"args\":[\"b\",\"null\"]}"));
        assertEquals("null", store.getString("b"));
    }

    @Test
    public void unknownObjectOrMethodIsCancelled() {
        view.registerJsObject(new Bridge(), "bridge");
        assertFalse(prompt("native:{\"obj\":\"other\",\"func\":\"add\",\"args\":[2,3]}"));
        assertFalse(prompt("native:{\"obj\":\"bridge\",\"func\":\"sub\",\"args\":[2,3]}"));
        assertFalse(prompt("alert"));
    }

    @Test
    public void aPageOfAnotherSiteReachedByALinkCallsNoObject() {
        Bridge bridge = new Bridge();
        view.registerJsObject(bridge, "bridge");
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/"));
        assertFalse(prompt("https://other.example/", "native:{\"obj\":\"bridge\",\"func\":\"add\",\"args\":[2,3]}"));
        assertTrue(bridge.calls.isEmpty());
        assertTrue(prompt("https://pay.example/next", "native:{\"obj\":\"bridge\",\"func\":\"add\",\"args\":[2,3]}"));
        assertEquals(List.of("add"), bridge.calls);
    }

    @Test
    public void httpIsRewrittenAndTelOpensDialer() {
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://pay.example/a"));
        assertEquals("https://pay.example/a", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://pay.example/a?r=http://b"));
        assertEquals("https://pay.example/a?r=http://b", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
    }
}
