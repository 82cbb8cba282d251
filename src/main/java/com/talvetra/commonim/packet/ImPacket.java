package com.talvetra.commonim.packet;

import com.talvetra.commonim.ReceiveListener;
import com.talvetra.commonim.conn.Connection;

import org.json.JSONException;

/** A packet that the client sends under its own id; the server's answer carries the same id. */
public class ImPacket extends InPacket implements ReceiveListener {
    public ImPacket(String id) throws JSONException {
        setId(id);
    }

    public void send(Connection connection) throws Exception {
        connection.sendPacket(this);
    }

    /** Takes the answer to this packet: a packet with this packet's id. */
    @Override
    public boolean matchReceive(InPacket packet) throws Exception {
        if (packet != null && getId() != null && getId().equals(packet.getId())) {
            return true;
        }
        return false;
    }
}
