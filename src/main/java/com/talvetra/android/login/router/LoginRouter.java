package com.talvetra.android.login.router;

import android.app.Activity;

import com.talvetra.mls.InitData;

/** The login module's pages for others: opens one of its Lua pages. */
public interface LoginRouter {
    void openPage(Activity activity, InitData data);
}
