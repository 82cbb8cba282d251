package com.talvetra.momo.plugin.weixin;

import com.talvetra.momo.plugin.TextShareApp;
import com.talvetra.momo.util.WebShareParams;

/** Shares web pages to WeChat, as a text share to the WeChat app. */
public class WeixinManager extends TextShareApp {
    public static final String PACKAGE = "com.tencent.mm";
    private static final WeixinManager INSTANCE = new WeixinManager();

    private WeixinManager() {
        super(PACKAGE);
    }

    public static WeixinManager getInstance() {
        return INSTANCE;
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
        shareText(title, text, url);
    }
}
