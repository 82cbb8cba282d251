package com.talvetra.momo.router;

import android.content.Context;

import com.talvetra.android.router.momo.GotoRouter;

import info.xudshen.android.appasm.AppAssembler;

/**
 * Runs a goto "[text|action|param]" through the GotoRouter: from(goto, context).execute() (or create).
 */
public class ChatImageLoader {
    private final String gotoUrl;
    private final Context context;

    private ChatImageLoader(String gotoUrl, Context context) {
        this.gotoUrl = gotoUrl;
        this.context = context;
    }

    public static ChatImageLoader from(String gotoUrl, Context context) {
        return new ChatImageLoader(gotoUrl, context);
    }

    public static ChatImageLoader create(String gotoUrl, Context context) {
        return from(gotoUrl, context);
    }

    public boolean execute() {
        return AppAssembler.getService(GotoRouter.class).navigate(gotoUrl, context);
    }
}
