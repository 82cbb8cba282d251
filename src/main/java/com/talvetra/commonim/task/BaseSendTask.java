package com.talvetra.commonim.task;

import com.talvetra.commonim.conn.Connection;

/** One packet to send over a connection, of a send type; true when it went out. */
public abstract class BaseSendTask {
    protected final int sendType;

    public BaseSendTask(int sendType) {
        this.sendType = sendType;
    }

    public abstract boolean sendPacket(Connection connection);
}
