package com.talvetra.android.router.momo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.android.view.UriActionHelper;

import info.xudshen.android.appasm.AppAssembler;

public class LinkRouterImpl implements LinkRouter {

    @Override
    public void handleClick(View widget, String url, Class<?> spanClass) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = widget.getContext();
        if (AppAssembler.getService(GotoRouter.class).navigate(url, context)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            if (UriActionHelper.handle(context, uri)) {
                return;
            }
            Log4Android.getInstance().info("link not handled from " + spanClass.getSimpleName() + ": " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
