package com.talvetra.momo.innergoto.executor;

import android.content.Context;

import com.talvetra.android.router.momo.GotoRouter;

import info.xudshen.android.appasm.AppAssembler;

/** Opens a goto ("[text|action|param]") through the goto registered for its action. */
public final class GotoDispatcher {
    private GotoDispatcher() {
    }

    public static boolean dispatch(String gotoUrl, Context context) {
        return AppAssembler.getService(GotoRouter.class).navigate(gotoUrl, context);
    }
}
