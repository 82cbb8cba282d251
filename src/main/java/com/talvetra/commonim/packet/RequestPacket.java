package com.talvetra.commonim.packet;

import com.talvetra.momo.util.IdGenerator;

import org.json.JSONException;

/** A request to the server under a new id. */
public class RequestPacket extends ImPacket {
    public RequestPacket() throws JSONException {
        super(IdGenerator.nextId());
    }
}
