/*
 * Forwards each list delivered to onFindWebAppList to ChatMenuHandler.callReportWebAppExposure,
 * together with the handler captured at construction.
 */
package com.talvetra.momo.android.plugin.chatmenu;

import java.util.List;

public final class ChatMenuHandlerExposureCallback implements ChatMenuHandler.FindWebAppListCallback {
    public final ChatMenuHandler f$0;

    public ChatMenuHandlerExposureCallback(ChatMenuHandler chatMenuHandler) {
        this.f$0 = chatMenuHandler;
    }

    @Override
    public final void onFindWebAppList(List list) {
        ChatMenuHandler.callReportWebAppExposure(f$0, list);
    }
}
