/*
 * Forwards each WebApp delivered to onFindWebApp to ChatMenuHandler.handleFoundWebApp. The handler
 * and list captured at construction are passed along with it, in that argument order.
 */
package com.talvetra.momo.android.plugin.chatmenu;

import com.talvetra.momo.service.bean.WebApp;

import java.util.List;

public final class ChatMenuHandlerGuessingAppCallback implements ChatMenuHandler.FindWebAppCallback {
    public final ChatMenuHandler f$0;
    public final List f$1;

    public ChatMenuHandlerGuessingAppCallback(ChatMenuHandler chatMenuHandler, List list) {
        this.f$0 = chatMenuHandler;
        this.f$1 = list;
    }

    @Override
    public final void onFindWebApp(WebApp webApp) {
        ChatMenuHandler.handleFoundWebApp(f$0, f$1, webApp);
    }
}
