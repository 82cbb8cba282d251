package com.talvetra.android.router.share;

import com.talvetra.momo.util.WebShareParams;

/**
 * The app's share service: tells the server that a web page is shared to a channel, before the
 * channel's own app takes it. Runs in the background; returns the server's message.
 */
public interface ShareRouterService {
    String share(String shareType, WebShareParams params) throws Exception;
}
