/*
 * Forwards each Pair delivered to hasNewChatApps to ChatMenuHandler.handleNewChatApps, together
 * with the handler captured at construction.
 */
package com.talvetra.momo.android.plugin.chatmenu;

import android.util.Pair;

public final class ChatMenuHandlerRefreshNewTipCallback implements ChatMenuHandler.NewChatAppsCallback {
    public final ChatMenuHandler f$0;

    public ChatMenuHandlerRefreshNewTipCallback(ChatMenuHandler chatMenuHandler) {
        this.f$0 = chatMenuHandler;
    }

    @Override
    public final void hasNewChatApps(Pair pair) {
        ChatMenuHandler.handleNewChatApps(f$0, pair);
    }
}
