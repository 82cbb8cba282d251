/*
 * Supplies a new packet each time a send task runs.
 */
package com.talvetra.momo.ad.packet;

import com.talvetra.commonim.packet.ImPacket;

import org.json.JSONException;

public abstract class PacketFactory {
    public abstract ImPacket createPacket() throws JSONException;
}
