package com.talvetra.momo.mk.gotos;

import android.content.Context;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.mk.MomoMKWebActivity;

/** url: opens the app's web page screen with the address given as the param. */
public class UrlGoto implements GotoRouter.Goto {
    @Override
    public String getAction() {
        return "url";
    }

    @Override
    public boolean execute(Context context, String param) {
        MomoMKWebActivity.start(context, param);
        return true;
    }
}
