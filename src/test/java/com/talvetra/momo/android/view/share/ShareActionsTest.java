package com.talvetra.momo.android.view.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Browser;
import android.webkit.WebView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.common.activity.CommonShareActivity;
import com.talvetra.momo.feed.bean.FeedBean;
import com.talvetra.momo.plugin.weixin.WeixinManager;
import com.talvetra.momo.publish.view.PublishFeedActivity;
import com.talvetra.momo.util.WebShareParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import localserver.LocalServerRule;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private BaseActivity activity;
    private WebView webView;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        webView = new WebView(activity);
    }

    private static WebShareParams page() {
        WebShareParams params = new WebShareParams();
        params.title = "Spring fair";
        params.text = "Come along";
        params.linkUrl = "https://m.sample.example/fair";
        params.picUrl = "https://m.sample.example/fair.png";
        params.callbackName = "onShared";
        return params;
    }

    /** Shares and waits for the page's javascript callback. */
    private String shareAndWait(String type, WebShareParams params) throws Exception {
        new DefaultShareActionFactory().create(type).share(activity, webView, params, null);
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void weixinWithoutTheAppTellsThePageItFailed() throws Exception {
        String callback = shareAndWait("weixin", page());
        assertEquals("javascript:onShared('{\"app\":\"weixin\",\"status\":1,\"message\":\"分享失败\"}')", callback);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weixinFriendHandsThePageToWeChat() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = WeixinManager.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = WeixinManager.PACKAGE;
        resolve.activityInfo.name = "ShareImgUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setPackage(WeixinManager.PACKAGE).setType("text/plain"), resolve);

        String callback = shareAndWait("weixin_friend", page());
        assertTrue(callback, callback.contains("\"status\":0"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeixinManager.PACKAGE, sent.getPackage());
        assertEquals("Come along https://m.sample.example/fair", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Spring fair", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void qqAndAlipayReportBackToThePage() throws Exception {
        assertTrue(shareAndWait("qq", page()).contains("{\"app\":\"qq\",\"status\":0,\"message\":\"分享成功\"}"));
        webView = new WebView(activity);
        assertTrue(shareAndWait("alipay_friend", page()).contains("\"status\":1"));
        assertEquals("您还没有安装支付宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedShareShowsTheServersAnswerOrOpensThePublisher() throws Exception {
        String callback = shareAndWait("momo_feed", page());
        assertTrue(callback.contains("\"app\":\"momo_feed\""));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        WebShareParams params = page();
        params.shareMode = 1;
        params.feedText = "Look at this";
        params.resourceJson = "{\"title\":\"Fair tickets\",\"action\":\"[x|goto_url|y]\"}";
        new DefaultShareActionFactory().create("momo_feed").share(activity, webView, params, null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishFeedActivity.class.getName(), open.getComponent().getClassName());
        FeedBean feed = (FeedBean) open.getSerializableExtra(PublishFeedActivity.KEY_FEED_BEAN);
        assertEquals("Look at this", feed.getPresetText());
        assertEquals(8, feed.getType());
        assertEquals("Fair tickets", feed.getResource().title);
    }

    @Test
    public void browserAndContactsStartTheirScreens() {
        ShareActionFactory factory = new DefaultShareActionFactory();
        factory.create("browser").share(activity, webView, page(), null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.sample.example/fair", view.getDataString());
        assertNotNull(view.getStringExtra(Browser.EXTRA_APPLICATION_ID));

        Map<String, String> keys = new HashMap<>();
        keys.put("momo_friend", "f1");
        WebShareParams song = page();
        song.title = "分享歌曲：Rain";
        factory.create("momo_contacts").share(activity, webView, song, keys);
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(128, forResult.requestCode);
        assertEquals(CommonShareActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("将 Rain 分享给:%s?", forResult.intent.getStringExtra("dialog_msg"));
        assertEquals("选择", forResult.intent.getStringExtra("title_string"));
        assertEquals("f1", forResult.intent.getStringExtra("key_type_friend"));
        assertEquals("onShared", forResult.intent.getStringExtra("key_type_web_callback"));

        assertNull(factory.create("sina"));
    }
}
