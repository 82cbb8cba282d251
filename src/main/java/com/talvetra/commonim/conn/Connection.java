package com.talvetra.commonim.conn;

import com.talvetra.commonim.ReceiveListener;
import com.talvetra.commonim.packet.InPacket;

/** A room IM connection as its packets and listeners see it. */
public interface Connection {
    void sendPacket(InPacket packet) throws Exception;

    void addReceiveListener(String action, ReceiveListener listener);

    void removeReceiveListener(String action, ReceiveListener listener);

    void handleAuthSuccess(InPacket packet);

    void onError(int code, String message, Exception e);
}
