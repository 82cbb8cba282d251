package com.talvetra.momo.loader;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.android.router.momo.util.WebRouter;

import info.xudshen.android.appasm.AppAssembler;

/**
 * Runs an action that the server hands out: a goto "[text|action|param]" through the goto router,
 * a web address as a web page.
 */
public class ChatImageLoader {
    private final String action;
    private final Context context;

    private ChatImageLoader(String action, Context context) {
        this.action = action;
        this.context = context;
    }

    public static ChatImageLoader create(String action, Context context) {
        return new ChatImageLoader(action, context);
    }

    /** False when there is no action or no goto handles it. */
    public boolean execute() {
        if (TextUtils.isEmpty(action) || context == null) {
            return false;
        }
        if (action.startsWith("http://") || action.startsWith("https://")) {
            AppAssembler.getService(WebRouter.class).openUrl(context, action);
            return true;
        }
        return AppAssembler.getService(GotoRouter.class).navigate(action, context);
    }
}
