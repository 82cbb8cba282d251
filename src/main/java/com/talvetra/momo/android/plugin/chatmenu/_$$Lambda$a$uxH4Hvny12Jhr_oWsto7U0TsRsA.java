package com.talvetra.momo.android.plugin.chatmenu;

import android.util.Pair;

/**
 * Passes the new-apps pair to ChatMenuHandler.handleNewChatApps together with the stored handler.
 */
public final class _$$Lambda$a$uxH4Hvny12Jhr_oWsto7U0TsRsA implements ChatMenuHandler.NewChatAppsCallback {
    public final ChatMenuHandler f$0;

    public _$$Lambda$a$uxH4Hvny12Jhr_oWsto7U0TsRsA(ChatMenuHandler chatMenuHandler) {
        this.f$0 = chatMenuHandler;
    }

    @Override
    public final void hasNewChatApps(Pair pair) {
        ChatMenuHandler.handleNewChatApps(f$0, pair);
    }
}
