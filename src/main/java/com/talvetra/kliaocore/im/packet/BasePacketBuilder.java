package com.talvetra.kliaocore.im.packet;

import com.talvetra.commonim.packet.ImPacket;

import org.json.JSONException;

/** Builds a packet of the room IM protocol from the fields set on the builder. */
public abstract class BasePacketBuilder {
    public abstract ImPacket toPacket() throws JSONException;
}
