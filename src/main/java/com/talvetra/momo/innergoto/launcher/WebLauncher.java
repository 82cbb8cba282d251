package com.talvetra.momo.innergoto.launcher;

import android.content.Context;

import com.talvetra.android.router.momo.util.WebRouter;

import info.xudshen.android.appasm.AppAssembler;

/**
 * Opens a web page through the app's WebRouter.
 */
public class WebLauncher {

    public static void openUrl(Context context, String url) {
        AppAssembler.getService(WebRouter.class).openUrl(context, url);
    }
}
