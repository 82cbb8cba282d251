/*
 * Stand-in for the QQ open SDK's entry (outside SDK, not served). It has no QQ service behind it:
 * where the QQ app is installed the share is handed to it as a plain text share, else the
 * listener hears error -6, as the SDK reports a missing QQ.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString(SHARE_TO_QQ_TITLE));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString(SHARE_TO_QQ_SUMMARY) + " " + params.getString(SHARE_TO_QQ_TARGET_URL));
        activity.startActivity(intent);
        if (listener != null) {
            listener.onComplete(null);
        }
    }
}
