package com.talvetra.momo.plugin.weixin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetra.momo.util.MomoKit;
import com.talvetra.momo.util.WebShareParams;

/**
 * Shares web pages to WeChat. No WeChat SDK is had here: a page goes to the WeChat app as a text
 * share (title, text and link). WeChat counts as supported when it takes such shares, as
 * installed when its package is on the device.
 */
public class WeixinManager {
    public static final String PACKAGE = "com.tencent.mm";
    private static final WeixinManager INSTANCE = new WeixinManager();

    public static WeixinManager getInstance() {
        return INSTANCE;
    }

    private static Intent sendIntent() {
        return new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType("text/plain");
    }

    public boolean isInstalled() {
        try {
            MomoKit.getContext().getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSupported() {
        return !MomoKit.getContext().getPackageManager().queryIntentActivities(sendIntent(), 0).isEmpty();
    }

    public boolean isSupportAppMessage() {
        return isSupported();
    }

    public void shareAppMessage(WebShareParams params) {
        shareWebPageWithTitle(params.linkUrl, params.text, params.picUrl, params.title);
    }

    public void shareWebPage(String url, String text, String picUrl) {
        shareWebPageWithTitle(url, text, picUrl, null);
    }

    public void shareWebPageWithTitle(String url, String text, String picUrl, String title) {
        Context context = MomoKit.getContext();
        Intent intent = sendIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text == null || text.equals(url) ? url : text + " " + url);
        context.startActivity(intent);
    }
}
