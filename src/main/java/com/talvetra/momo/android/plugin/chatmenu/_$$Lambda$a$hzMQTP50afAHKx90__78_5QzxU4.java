package com.talvetra.momo.android.plugin.chatmenu;

import android.util.Pair;

/**
 * Passes the new-apps pair to ChatMenuHandler.callUpdateNewTip together with the stored handler.
 */
public final class _$$Lambda$a$hzMQTP50afAHKx90__78_5QzxU4 implements ChatMenuHandler.NewChatAppsCallback {
    public final ChatMenuHandler f$0;

    public _$$Lambda$a$hzMQTP50afAHKx90__78_5QzxU4(ChatMenuHandler chatMenuHandler) {
        this.f$0 = chatMenuHandler;
    }

    @Override
    public final void hasNewChatApps(Pair pair) {
        ChatMenuHandler.callUpdateNewTip(f$0, pair);
    }
}
