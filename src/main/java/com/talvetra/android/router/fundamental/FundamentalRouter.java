package com.talvetra.android.router.fundamental;

import android.os.Bundle;

import com.talvetra.im.IMJPacket;

/** The app's basic services for modules: IM requests and in-app broadcasts. */
public interface FundamentalRouter {
    /** Sends an IM request and waits up to timeout ms for its reply; throws when none comes. */
    IMJPacket sendPacketForResult(IMJPacket packet, int timeout) throws Exception;

    /** Broadcasts the bundle's values inside the app under the action. */
    void sendBroadcast(Bundle bundle, String action);
}
