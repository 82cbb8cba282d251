package com.talvetra.momo.protocol.imjson;

import com.talvetra.im.IMJClient;

/** Holds the IM process's connection for those that ask whether it is up. */
public class IMJConnectionHolder {
    private static volatile IMJConnectionHolder holder;
    private final IMJClient client;

    private IMJConnectionHolder(IMJClient client) {
        this.client = client;
    }

    public static void set(IMJClient client) {
        holder = client == null ? null : new IMJConnectionHolder(client);
    }

    public static IMJConnectionHolder get() {
        return holder;
    }

    /** Connection 1 is the IM connection; this client keeps no second one. */
    public boolean isConnected(int which) {
        return which == 1 && client.isConnected();
    }
}
