/*
 * When called, passes the list captured at construction to ChatMenuHandler.callFindGuessingApp and
 * returns its result; exceptions propagate to the caller.
 */
package com.talvetra.momo.android.plugin.chatmenu;

import java.util.List;
import java.util.concurrent.Callable;

public final class ChatMenuHandlerGuessingAppCallable implements Callable {
    public final List f$0;

    public ChatMenuHandlerGuessingAppCallable(List list) {
        this.f$0 = list;
    }

    @Override
    public final Object call() throws Exception {
        return ChatMenuHandler.callFindGuessingApp(this.f$0);
    }
}
