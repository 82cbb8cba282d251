package com.talvetra.android.router.momo;

import android.content.Context;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.util.MomoKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GotoRouterImpl implements GotoRouter {
    private final Map<String, Goto> gotos = new ConcurrentHashMap<>();

    @Override
    public void register(Goto handler) {
        gotos.put(handler.getAction(), handler);
        Log4Android.getInstance().info("goto " + handler.getClass().getSimpleName() + " registered for " + handler.getAction());
    }

    @Override
    public boolean handleGoto(String url) {
        return navigate(url, MomoKit.getContext());
    }

    @Override
    public boolean navigate(String url, Context context) {
        if (url == null || !url.startsWith("[") || !url.endsWith("]")) {
            return false;
        }
        String[] parts = url.substring(1, url.length() - 1).split("\\|", 3);
        Goto handler = parts.length > 1 ? gotos.get(parts[1]) : null;
        return handler != null && handler.execute(context, parts.length > 2 ? parts[2] : "");
    }
}
