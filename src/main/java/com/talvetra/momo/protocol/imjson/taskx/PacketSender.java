package com.talvetra.momo.protocol.imjson.taskx;

import com.talvetra.im.IMJClient;
import com.talvetra.im.IMJPacket;

/** Sends packets on the IM connection for the binder: with a wait for the reply, or posted. */
public class PacketSender {
    /** Waits timeoutMillis for the reply; null when none comes. */
    public static IMJPacket sendForResult(IMJClient client, IMJPacket packet, int sceneType, int timeoutMillis,
                                          boolean highLevel) throws Exception {
        return client.sendForResult(packet, timeoutMillis);
    }

    public static void post(IMJClient client, IMJPacket packet, int sceneType, boolean highLevel) {
        client.post(packet);
    }
}
