/*
 * A send task that builds its packet through a PacketFactory at send time. Its start and stop
 * hooks do nothing.
 */
package com.talvetra.momo.ad.packet;

import com.talvetra.commonim.conn.Connection;
import com.talvetra.commonim.task.BaseSendTask;

public class PacketSendTask extends BaseSendTask {
    private PacketFactory packetFactory;

    public PacketSendTask(int sendType, PacketFactory packetFactory) {
        super(sendType);
        this.packetFactory = packetFactory;
    }

    public void onStart() {

    }

    /**
     * An exception from either creating or sending the packet is caught and turned into false.
     */
    public boolean sendPacket(Connection connection) {
        try {
            packetFactory.createPacket().send(connection);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void onStop() {

    }
}
