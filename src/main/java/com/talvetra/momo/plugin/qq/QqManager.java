package com.talvetra.momo.plugin.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares to QQ and Qzone through the QQ open SDK.
 */
public class QqManager {
    private static final QqManager INSTANCE = new QqManager();
    private final Tencent tencent = new Tencent();

    public static QqManager getInstance() {
        return INSTANCE;
    }

    private static Bundle params(String title, String picUrl, String text, String linkUrl) {
        Bundle params = new Bundle();
        params.putString(Tencent.SHARE_TO_QQ_TITLE, title);
        params.putString(Tencent.SHARE_TO_QQ_IMAGE_URL, picUrl);
        params.putString(Tencent.SHARE_TO_QQ_SUMMARY, text);
        params.putString(Tencent.SHARE_TO_QQ_TARGET_URL, linkUrl);
        return params;
    }

    public void share(String title, String picUrl, String text, String linkUrl, Activity activity, IUiListener listener) {
        tencent.shareToQQ(activity, params(title, picUrl, text, linkUrl), listener);
    }

    public void shareToQzone(String title, String picUrl, String text, String linkUrl, Activity activity, IUiListener listener) {
        tencent.shareToQzone(activity, params(title, picUrl, text, linkUrl), listener);
    }
}
