package com.talvetra.momo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSBundleUtils;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.luaview.LuaViewActivity;

import java.util.Map;

/** Opens a Lua page in its host activity: a path without a host is on the app's web host. */
public class LuaPageRouter {
    public static final LuaPageRouter Companion = new LuaPageRouter();

    public void open(String url, Map<String, String> params) {
        Context context = MomoUtils.getCurrentActivity();
        if (context == null) {
            context = MomoUtils.getMomoApplication();
        }
        if (context == null) {
            return;
        }
        InitData initData = MLSBundleUtils.createInitData(url.startsWith("/") ? HostConfig.getBaseUrl() + url : url);
        initData.c = params;
        Intent intent = new Intent(context, LuaViewActivity.class).putExtras(MLSBundleUtils.createBundle(initData));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
