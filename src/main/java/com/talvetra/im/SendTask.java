package com.talvetra.im;

/** A packet queued for sending on the IM connection. */
public class SendTask {
    protected IMJPacket packet;

    public SendTask(IMJPacket packet) {
        this.packet = packet;
    }

    public IMJPacket getPacket() {
        return packet;
    }
}
