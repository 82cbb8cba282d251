package com.talvetra.momo.plugin.alipay;

import com.talvetra.momo.plugin.TextShareApp;

/** Shares web pages to Alipay contacts, as a text share to the Alipay app. */
public class AlipayManager extends TextShareApp {
    public static final String PACKAGE = "com.eg.android.AlipayGphone";
    private static final AlipayManager INSTANCE = new AlipayManager();

    private AlipayManager() {
        super(PACKAGE);
    }

    public static AlipayManager getInstance() {
        return INSTANCE;
    }

    public void share(String title, String text, String linkUrl, String picUrl) {
        shareText(title, text, linkUrl);
    }
}
