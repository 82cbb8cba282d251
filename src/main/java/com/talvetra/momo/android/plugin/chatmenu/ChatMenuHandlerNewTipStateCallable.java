/*
 * When called, runs ChatMenuHandler.loadWebAppsInBackground for the handler captured at
 * construction and returns its result unchanged.
 */
package com.talvetra.momo.android.plugin.chatmenu;

import java.util.concurrent.Callable;

public final class ChatMenuHandlerNewTipStateCallable implements Callable {
    public final ChatMenuHandler f$0;

    public ChatMenuHandlerNewTipStateCallable(ChatMenuHandler chatMenuHandler) {
        this.f$0 = chatMenuHandler;
    }

    @Override
    public final Object call() throws Exception {
        return ChatMenuHandler.loadWebAppsInBackground(f$0);
    }
}
