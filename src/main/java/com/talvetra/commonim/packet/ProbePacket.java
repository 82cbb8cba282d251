package com.talvetra.commonim.packet;

import org.json.JSONException;

/** The probe that checks whether the server still answers ("probe"), and the server's answer. */
public class ProbePacket extends InPacket {
    public ProbePacket() throws JSONException {
        setAction("probe");
    }

    public ProbePacket(String json) throws JSONException {
        super(json);
    }
}
