package com.talvetra.commonim;

import com.talvetra.commonim.packet.InPacket;

/** Hears the packets of one action that a connection receives; true when it took the packet. */
public interface ReceiveListener {
    boolean matchReceive(InPacket packet) throws Exception;
}
