package com.talvetra.momo.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetra.momo.util.MomoKit;

/**
 * An app that web pages are shared to. No SDK of the app is had here: a page goes to it as a text
 * share (title, text and link). It counts as supported when it takes such shares, as installed when
 * its package is on the device.
 */
public abstract class TextShareApp {
    private final String packageName;

    protected TextShareApp(String packageName) {
        this.packageName = packageName;
    }

    private Intent sendIntent() {
        return new Intent(Intent.ACTION_SEND).setPackage(packageName).setType("text/plain");
    }

    public boolean isInstalled() {
        try {
            MomoKit.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSupported() {
        return !MomoKit.getContext().getPackageManager().queryIntentActivities(sendIntent(), 0).isEmpty();
    }

    protected void shareText(String title, String text, String linkUrl) {
        Intent intent = sendIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text == null || text.equals(linkUrl) ? linkUrl : text + " " + linkUrl);
        MomoKit.getContext().startActivity(intent);
    }
}
