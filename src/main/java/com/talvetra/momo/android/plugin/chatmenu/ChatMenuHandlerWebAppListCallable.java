/*
 * Captures a handler, an int and a string at construction. When called, it passes all three, in
 * that order, to ChatMenuHandler.callQueryWebApps and returns its result.
 */
package com.talvetra.momo.android.plugin.chatmenu;

import java.util.concurrent.Callable;

public final class ChatMenuHandlerWebAppListCallable implements Callable {
    public final ChatMenuHandler f$0;
    public final int f$1;
    public final String f$2;

    public ChatMenuHandlerWebAppListCallable(ChatMenuHandler chatMenuHandler, int i, String str) {
        this.f$0 = chatMenuHandler;
        this.f$1 = i;
        this.f$2 = str;
    }

    @Override
    public final Object call() throws Exception {
        return ChatMenuHandler.callQueryWebApps(f$0, f$1, f$2);
    }
}
