package com.talvetra.momo.plugin.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetra.momo.util.MomoKit;

/**
 * Shares web pages to Alipay contacts. No Alipay SDK is had here: a page goes to the Alipay app
 * as a text share (title, text and link). Alipay counts as supported when it takes such shares,
 * as installed when its package is on the device.
 */
public class AlipayManager {
    public static final String PACKAGE = "com.eg.android.AlipayGphone";
    private static final AlipayManager INSTANCE = new AlipayManager();

    public static AlipayManager getInstance() {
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

    public void share(String title, String text, String linkUrl, String picUrl) {
        Context context = MomoKit.getContext();
        Intent intent = sendIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text == null || text.equals(linkUrl) ? linkUrl : text + " " + linkUrl);
        context.startActivity(intent);
    }
}
