package com.talvetra.momo.android.plugin.chatmenu;

import java.util.List;

/**
 * Passes the found list to ChatMenuHandler.handleWebAppList together with the stored handler.
 */
public final class _$$Lambda$a$82lRlMOI6LMl36HZWg4Uk64fc4g implements ChatMenuHandler.FindWebAppListCallback {
    public final ChatMenuHandler f$0;

    public _$$Lambda$a$82lRlMOI6LMl36HZWg4Uk64fc4g(ChatMenuHandler chatMenuHandler) {
        this.f$0 = chatMenuHandler;
    }

    @Override
    public final void onFindWebAppList(List list) {
        ChatMenuHandler.handleWebAppList(f$0, list);
    }
}
