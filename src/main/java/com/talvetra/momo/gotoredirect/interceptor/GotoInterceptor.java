package com.talvetra.momo.gotoredirect.interceptor;

import android.text.TextUtils;

import com.talvetra.mmutil.toast.Toaster;

/** Checks a goto that the server resolved before it is opened, and tells the user of a failure. */
public class GotoInterceptor {
    private static final GotoInterceptor INSTANCE = new GotoInterceptor();

    public static GotoInterceptor getInstance() {
        return INSTANCE;
    }

    /** An empty goto is stopped here: there is nothing to open. */
    public boolean intercept(String gotoUrl) {
        if (TextUtils.isEmpty(gotoUrl)) {
            onRedirectFailed();
            return true;
        }
        return false;
    }

    public void onRedirectFailed() {
        Toaster.show("跳转失败，请稍后重试");
    }
}
