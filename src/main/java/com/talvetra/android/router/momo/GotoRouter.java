package com.talvetra.android.router.momo;

import android.content.Context;

/**
 * Runs goto urls of the form "[text|action|param]" through the goto registered for their action.
 */
public interface GotoRouter {

    interface Goto {
        String getAction();

        boolean execute(Context context, String param);
    }

    void register(Goto handler);

    boolean handleGoto(String url);

    boolean navigate(String url, Context context);
}
